/*
 * Drives the signed-in main screen under Robolectric against the local AppServer. It checks the
 * balance shown after sign-in, the country prompt, sign-in failures, drawer navigation, the
 * earning buttons, referral codes and back-button handling. Each test signs in a new user through
 * the base-class helpers and opens NavigationDrawerMainActivity. It then reads views, toasts,
 * dialogs and the next intent recorded by the shadow activity. Server records in AppServer.users
 * and static fields on LocalDBUtility and MyApplication are set directly to steer what the screen
 * shows. Server round trips are waited on with await.
 */
package com.dalvinex.trigocoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dalvinex.trigocoins.newOnboarding.CitySelection.SelectCityActivity;
import com.dalvinex.trigocoins.utilities.Constants;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.MyApplication;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.AppServer;

public class MainScreenTest extends AppTestBase {

    /**
     * The balance sits in the action bar's custom view, not in the activity layout, so it is
     * looked up there.
     */
    private static String coins(NavigationDrawerMainActivity main) {
        return ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.tv_coinsMain)).getText().toString();
    }

    /**
     * Pops one entry from the shadow's queue of started intents, so repeated calls return
     * successive intents and null once none are left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException when the activity started nothing, which fails the calling
     * test.
     */
    private static String startedClass(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    @Test
    public void signInShowsTheServersBalanceAndUser() {
        String email = signIn();
        NavigationDrawerMainActivity main = signedInMain(email);
        AppServer.User user = AppServer.users.get(email);
        // The referral code comes from the server's sign-in answer and is kept in MyApplication's
        // static fields.
        assertEquals(user.refCode, MyApplication.refCode);
        assertTrue(MyApplication.refText.contains(user.refCode));
        assertEquals("0", coins(main));
        assertEquals(email, ((TextView) main.findViewById(R.id.uemail)).getText().toString());
        // The zone list and the social link also come from the sign-in answer and are stored
        // statically on LocalDBUtility.
        assertEquals(Arrays.asList("zone-main", "zone-second"), LocalDBUtility.zoneIds);
        assertEquals("https://twitter.com/trigocoins", LocalDBUtility.twitterPageUrl);
        assertEquals(View.VISIBLE, main.findViewById(R.id.refCodeLayout).getVisibility());

        // Editing the server record and opening the screen again shows that it re-reads the user:
        // 250 coins are shown and cached under "tmp_c", and with a country set the referral entry
        // is hidden.
        user.coins = 250;
        user.country = "India";
        NavigationDrawerMainActivity again = signedInMain(email);
        assertEquals("250", coins(again));
        assertEquals("250", SecurePreferences.getInstance(app).getString("tmp_c"));
        assertEquals(View.GONE, again.findViewById(R.id.refCodeLayout).getVisibility());
    }

    @Test
    public void countryIsAskedForAndSent() {
        String email = signIn();
        signedInMain(email);
        // The country prompt is checked on the second main screen opened for the same user,
        // because next(main) reads only this instance's started intents.
        NavigationDrawerMainActivity main = signedInMain(email);
        Intent select = next(main);
        assertEquals(SelectCityActivity.class.getName(), select.getComponent().getClassName());

        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, select).setup().get();
        // The city list is built in code with no id, so it is reached as the only child of the
        // content view.
        ListView list = (ListView) ((android.view.ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(198, list.getCount());
        // indexOf returns -1 when the name is absent, and clicking that position would fail the
        // test.
        shadowOf(list).performItemClick(indexOf(list, "India"));
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // Hands the picker's result back as startActivityForResult would; the main screen then
        // sends the country, and await polls the server record until it changes.
        shadowOf(main).receiveResult(select, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        await(() -> "India".equals(AppServer.users.get(email).country));

        // A cancelled picker sends nothing and only shows a reminder toast.
        shadowOf(main).receiveResult(select, Activity.RESULT_CANCELED, null);
        assertEquals("Kindly select country before proceeding,\n choose country", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Linear scan that compares adapter items to the text with equals, so items must be the
     * strings themselves; returns -1 when there is no match.
     */
    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) if (item.equals(list.getItemAtPosition(i))) return i;
        return -1;
    }

    @Test
    public void signInErrors() {
        // the server refuses: its message, and the screen closes
        signIn();
        // An empty email is refused by the server, whose message is shown as a toast before the
        // screen finishes.
        NavigationDrawerMainActivity refused = openMain("");
        await(refused::isFinishing);
        assertEquals("Email id is required", ShadowToast.getTextOfLatestToast());

        // a short IMEI: the permission dialog
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("12345");
        openMain(signIn());
        assertEquals("You must give Access to Phone Permssions. Please login again!", alert());
        assertFalse("no sign-in is sent", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Restores a 15-digit id so the following sign-ins pass this check.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        // the server is down: the retry dialog, whose Retry sends again
        AppServer.stop();
        String email = signIn();
        try {
            openMain(email);
            await(() -> "Something went wrong".equals(alert()));
        } finally {
            restartServer();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        await(() -> AppServer.users.containsKey(email));

        // offline
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMain(signIn());
        assertEquals("Connect the internet", alert());
    }

    private static void restartServer() {
        try {
            // Takes the port from the property by dropping everything up to the last colon, so
            // "host:8080" gives 8080. Any failure is rethrown as an AssertionError to fail the
            // test.
            AppServer.start(Integer.parseInt(System.getProperty("trigocoins.server").replaceAll(".*:", "")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void drawerEntriesDoWhatTheySay() {
        NavigationDrawerMainActivity main = signedInMain(signIn());
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Twelve entries; row 9 is built directly through the adapter to check its title and icon.
        assertEquals(12, drawer.getCount());
        View row = drawer.getAdapter().getView(9, null, drawer);
        assertEquals("Facebook", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.imgNavIcon)).getDrawable());
        // a recycled row of the red entry takes the plain look of the row it now shows
        View reused = drawer.getAdapter().getView(3, drawer.getAdapter().getView(1, null, drawer), drawer);
        // Passing row 1's view as convertView for row 3 shows that the adapter resets the
        // background to transparent (0) and the text to 0xFF212121 when it reuses a row.
        assertEquals(0, ((ColorDrawable) reused.getBackground()).getColor());
        assertEquals(0xFF212121, ((TextView) reused.findViewById(R.id.listTitle)).getCurrentTextColor());

        // Slot 0 stays null because the loop starts at 1; position 0 is the home entry, tried
        // separately at position 3.
        String[] started = new String[12];
        for (int position = 1; position < 12; position++) {
            shadowOf(drawer).performItemClick(position);
            // Advancing the clock by 600 ms lets navigation that is posted with a delay run before
            // the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent intent = next(main);
            // Labels each outcome: a fragment's simple name when no intent was started, the short
            // class name for an explicit intent, otherwise the action plus either its data URI or
            // the MIME type of the intent inside a chooser.
            started[position] = intent == null ? content(main)
                    : intent.getComponent() != null ? intent.getComponent().getShortClassName()
                    : intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
            // After the refer fragment opens, position 0 must bring back the home fragment.
            if (position == 3) {
                shadowOf(drawer).performItemClick(0);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("ActionFragment", content(main));
            }
        }
        assertEquals(Arrays.asList(null, ".RewardsActivity", ".ProfileActivity", "ReferEarnFragment",
                "android.intent.action.VIEW market://details?id=com.dalvinex.trigocoins", ".ShowWebViewActivity",
                "AboutUsFragment", "android.intent.action.VIEW market://details?id=com.dalvinex.trigocoins",
                "android.intent.action.CHOOSER text/plain", "android.intent.action.VIEW https://www.facebook.com/trigocoins",
                "android.intent.action.VIEW https://www.instagram.com/trigocoins",
                "android.intent.action.VIEW https://twitter.com/trigocoins"), Arrays.asList(started));
        // Drawer titles and icons are kept in parallel arrays, so their lengths must match.
        assertEquals(Constants.LOGIN_DRAWER_ITEMS.length, Constants.LOGIN_DRAWER__ICONS.length);
    }

    private static String content(NavigationDrawerMainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return f.getClass().getSimpleName();
    }

    @Test
    public void actionButtonsOpenTheEarningScreens() {
        NavigationDrawerMainActivity main = signedInMain(signIn());
        int[] buttons = {R.id.btn_firsthit, R.id.btn_videoCheck, R.id.btn_videoCheck2, R.id.btn_interstitial,
                R.id.btn_interstitial2, R.id.btn_dailyBonus};
        String[] opened = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = next(main);
            // BTN_POSITION defaults to 1 here, so a button that does not send it reads as position
            // 1.
            opened[i] = intent.getComponent().getShortClassName() + intent.getIntExtra("BTN_POSITION", 1);
        }
        assertEquals(Arrays.asList(".RewardsActivity1", ".WatchVidActivity1", ".WatchVidActivity2",
                ".MyAdActivity1", ".MyAdActivity2", ".DailyCheckinActivity1"), Arrays.asList(opened));

        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_videoCheck2).getVisibility());
        // setupMain2Buttons re-reads these static flags when called; setting both to 1 hides the
        // second video and ad buttons.
        LocalDBUtility.watchVid2_showbtn = 1;
        LocalDBUtility.playEarn2_showbtn = 1;
        ((ActionFragment) main.mCurrentFragment).setupMain2Buttons();
        assertEquals(View.GONE, main.findViewById(R.id.btn_videoCheck2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_interstitial2).getVisibility());
    }

    @Test
    public void referralCodeIsApplied() {
        // A separate user whose code is later applied by the new user.
        AppServer.User friend = AppServer.users.get(signedInEmail());
        String email = signIn();
        NavigationDrawerMainActivity main = signedInMain(email);
        EditText code = main.findViewById(R.id.refCodeEditxt);
        View apply = main.findViewById(R.id.applyRefBtn);

        // "ABCDE" is rejected without a server call, shown by the immediate toast.
        code.setText("ABCDE");
        apply.performClick();
        assertEquals("Enter valid referral code!", ShadowToast.getTextOfLatestToast());

        // The user's own code goes to the server, which refuses it; the referral entry is hidden
        // afterwards.
        code.setText(AppServer.users.get(email).refCode);
        apply.performClick();
        await(() -> main.findViewById(R.id.refCodeLayout).getVisibility() == View.GONE);
        assertEquals("You can't apply your own referral code.", ShadowToast.getTextOfLatestToast());

        ((ActionFragment) main.mCurrentFragment).openRefCodeView();
        code.setText(friend.refCode.toLowerCase() + " ");
        apply.performClick();
        await(() -> "100".equals(coins(main)));
        assertTrue(ShadowToast.showedToast("Code applied successfully"));

        // The no-referral link goes on to country selection.
        main.findViewById(R.id.noReferralLL).performClick();
        assertEquals(SelectCityActivity.class.getName(), startedClass(main));
    }

    private String signedInEmail() {
        String email = signIn();
        signedInMain(email);
        return email;
    }

    @Test
    public void backClosesDrawerThenAsksBeforeExit() {
        NavigationDrawerMainActivity main = signedInMain(signIn());
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // The drawer opens without animation, but closing on back is animated. Robolectric
        // advances that animation only while frames are drawn, hence the loop of draws.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // the drawer slides shut frame by frame, as the screen is drawn
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 17 ms give about one second, enough for the drawer to close.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Position 6 shows the about fragment; back returns to the home fragment rather than
        // leaving.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(6);
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ActionFragment", content(main));

        // Back on the home fragment opens the exit bottom sheet, which sits after the content
        // fragment at index 1 in the fragment list.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Sure exit?", ((TextView) sheet.getDialog().findViewById(R.id.txtAlertTitle)).getText().toString());
        // Cancel keeps the screen open; the later Yes finishes it.
        sheet.getDialog().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomSheetDialogFragment) main.getSupportFragmentManager().getFragments().get(1))
                .getDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }
}
