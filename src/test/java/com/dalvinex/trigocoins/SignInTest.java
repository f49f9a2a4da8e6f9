/*
 * Drives EntryActivity under Robolectric through each way into the app. These are the
 * terms-of-service dialog and the privacy page, Google sign-in through the intent the activity
 * starts and the result fed back to it, and Facebook login through onActivityResult with the login
 * request code. They also cover a returning user routed through the splash screen and the push
 * token stored at start. Each test reads its outcome from SecurePreferences values, from the
 * latest dialog Robolectric tracked, and from the next intent the activity started. The helpers
 * build the result extras the sign-in code reads and check the extras handed to
 * NavigationDrawerMainActivity.
 */
package com.dalvinex.trigocoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvinex.trigocoins.utilities.BlackProgressDialog;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.dalvinex.trigocoins.utilities.SharedPrefsUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SignInTest extends AppTestBase {

    private EntryActivity start() {
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /**
     * Idling the main looper lets work posted by the button's listener finish before the caller
     * asserts on preferences or views.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pref(String key) {
        return SecurePreferences.getInstance(app).getString(key);
    }

    /**
     * The extras carry the account fields the Google result handler reads: name, e-mail, id and
     * photo URL.
     */
    private static Intent googleAccount(String email) {
        return new Intent().putExtra("email", email).putExtra("displayName", "Ann").putExtra("id", "g1")
                .putExtra("photoUrl", "http://127.0.0.1/ann.png");
    }

    /**
     * CallbackManager turns these extras into the login's account and nests "picture" as
     * picture.data.url.
     */
    private static Intent facebookAccount(String email) {
        return new Intent().putExtra("id", "fb1").putExtra("name", "Bob").putExtra("email", email)
                .putExtra("picture", "http://127.0.0.1/bob.png");
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks the next activity start
     * after the ones already read.
     */
    private static void assertOpensMain(Activity from, String name, String email, String photo) {
        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(NavigationDrawerMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(name, main.getStringExtra("personName"));
        assertEquals(email, main.getStringExtra("email"));
        assertEquals(photo, main.getStringExtra("personPhotoUrl"));
    }

    @Test
    public void firstStartTermsAndPrivacy() {
        // Only create() runs here, so the logo animation and the terms dialog are shown during
        // creation, without start or resume.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).create().get();
        assertNotNull(entry.findViewById(R.id.logoImg).getAnimation());
        TextView tnc = entry.findViewById(R.id.tnc);

        // Disagree stores "no" and relabels the terms view; the view stays tappable so the terms
        // can be reopened.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("no", pref("tnc_agreed"));
        assertEquals("I accept TOS", tnc.getText().toString());

        // Tapping the terms label shows the dialog again, and Agree then stores "yes".
        tnc.performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes", pref("tnc_agreed"));
        assertEquals("Accepted TOS", tnc.getText().toString());

        entry.findViewById(R.id.privacy).performClick();
        Intent web = shadowOf(entry).getNextStartedActivity();
        // The privacy link starts ShowWebViewActivity; its content view's first child is the
        // WebView whose last loaded URL is checked.
        ViewGroup content = Robolectric.buildActivity(ShowWebViewActivity.class, web).setup().get().findViewById(android.R.id.content);
        assertEquals("http://app-site.example/privacy.html", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void googleSignInStoresProfileAndOpensMain() {
        signIn();
        // Blanking "ue" keeps start from treating the signed-in user as returning and routing to
        // the splash screen, as it does in returningUserGoesThroughSplashToMain.
        SecurePreferences.getInstance(app).put("ue", "");
        EntryActivity entry = start();
        entry.findViewById(R.id.e_btn_sign_in).performClick();
        // The tap shows a BlackProgressDialog before starting the Google sign-in intent, and the
        // result handler must close it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof BlackProgressDialog && progress.isShowing());
        Intent signIn = shadowOf(entry).getNextStartedActivity();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.getAction());

        // receiveResult hands the result to onActivityResult with the request code the activity
        // used when it started the sign-in.
        shadowOf(entry).receiveResult(signIn, Activity.RESULT_OK, googleAccount("ann@mail.example"));
        assertEquals("Ann", pref("un"));
        assertEquals("ann@mail.example", pref("ue"));
        assertEquals("g", pref("log"));
        assertEquals("y", pref("govid_notif"));
        assertFalse(progress.isShowing());
        assertOpensMain(entry, "Ann", "ann@mail.example", "http://127.0.0.1/ann.png");
    }

    @Test
    public void googleSignInNeedsPermissionTermsAndAResult() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        EntryActivity entry = start();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(entry).getLastRequestedPermission().requestedPermissions[0]);
        // the user denies the start's request, then taps sign-in
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        entry.findViewById(R.id.e_btn_sign_in).performClick();
        // The permission request shows up as a started activity whose extras name the permissions
        // asked for.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(entry).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        // terms refused: the tap shows the terms again
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Refusing this terms dialog leaves the agreement unset, so the next sign-in tap must show
        // a new terms dialog instead of signing in.
        AlertDialog firstTerms = ShadowAlertDialog.getLatestAlertDialog();
        click(firstTerms, AlertDialog.BUTTON_NEGATIVE);
        entry.findViewById(R.id.e_btn_sign_in).performClick();
        // The new dialog may be posted rather than shown at once, so the looper is idled before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != firstTerms && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Null means no sign-in intent was started while the terms stayed refused.
        assertNull(shadowOf(entry).getNextStartedActivity());

        // cancelled sign-in: the progress dialog closes and the screen stays
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        entry.findViewById(R.id.e_btn_sign_in).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(progress.isShowing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(entry.isFinishing());
    }

    @Test
    public void facebookLoginStoresProfileAndOpensMain() {
        signIn();
        SecurePreferences.getInstance(app).put("ue", "");
        EntryActivity entry = start();
        // CallbackManager builds an AccessToken from the extras and calls the registered
        // onSuccess. The follow-up profile request answers through a post to the main looper,
        // hence the idle on the next line.
        entry.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, facebookAccount("bob@mail.example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", pref("un"));
        assertEquals("bob@mail.example", pref("ue"));
        assertEquals("fb", pref("log"));
        assertOpensMain(entry, "Bob", "bob@mail.example", "http://127.0.0.1/bob.png");
    }

    @Test
    public void facebookLoginWaitsForTermsAndNeedsEmail() {
        EntryActivity entry = start();
        // terms not agreed: Disagree logs out of Facebook
        entry.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, facebookAccount("bob@mail.example"));
        // The idle runs the posted profile answer; with the terms not yet agreed, the terms dialog
        // appears instead of a login.
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Disagree logs out, so LoginManager drops the current token.
        assertNull(AccessToken.getCurrentAccessToken());
        // Null, not empty: "ue" was never written in this test.
        assertNull(pref("ue"));

        // Agree goes on with the login
        entry.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, facebookAccount("bob@mail.example"));
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bob@mail.example", pref("ue"));

        // an account without e-mail
        SecurePreferences.getInstance(app).put("ue", "");
        // A fresh activity is started after "ue" is blanked, so it stays on the entry screen.
        EntryActivity again = start();
        // An empty e-mail still reaches the profile answer, as "email": "", and must end in the
        // error dialog without storing anything.
        again.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, facebookAccount(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to retrieve email-id. Please Check necessary permissions granted!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", pref("ue"));

        // the e-mail permission declined: the answer has no e-mail field
        ShadowAlertDialog.reset();
        // A null extra makes JSONObject.put drop the "email" key, so the profile answer lacks the
        // field entirely. ShadowAlertDialog.reset() above ensures the message read here comes from
        // this attempt.
        again.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, facebookAccount(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to retrieve email-id. Please Check necessary permissions granted!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void returningUserGoesThroughSplashToMain() {
        String email = signIn();
        // The flag makes a returning user go through SplashyAdActivity instead of straight to
        // main.
        SharedPrefsUtils.setBooleanPreference(app, "showSplashyAd_sf", true);
        EntryActivity entry = start();
        Intent splash = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashyAdActivity.class.getName(), splash.getComponent().getClassName());
        // The entry screen finishes itself so it is not left under the splash screen.
        assertTrue(entry.isFinishing());

        SplashyAdActivity splashy = Robolectric.buildActivity(SplashyAdActivity.class, splash).setup().get();
        // idleFor advances the looper clock by SPLASH_MS, so the splash's delayed hand-off to main
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashyAdActivity.SPLASH_MS));
        assertOpensMain(splashy, "Test User", email, "http://127.0.0.1/pic.png");
    }

    @Test
    public void startStoresThePushToken() {
        start();
        // The token stored under "fire_token" must match the one FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pref("fire_token"));
    }
}
