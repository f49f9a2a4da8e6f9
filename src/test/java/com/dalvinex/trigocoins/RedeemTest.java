/*
 * Tests the reward catalogue, the redeem flow, the thank-you screen, the refer and about
 * fragments, the profile, the earning history and the tab widget. A redemption goes: tap the
 * reward card, confirm with Yes, wait for the server to deduct coins, then see the thank-you
 * sheet, and after a delay FinalSubmitActivity is started and the screen finishes. As in the other
 * screen tests, the user is signed in against AppServer and static fields on LocalDBUtility and
 * MyApplication are set directly. Delayed UI work is run by advancing the main looper's clock with
 * idle.
 */
package com.dalvinex.trigocoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvinex.trigocoins.persist.SqliteUtility;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.MyApplication;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.dalvinex.trigocoins.utilities.TabWidget;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.AppServer;

public class RedeemTest extends AppTestBase {

    /**
     * Advances the main looper's clock by the given milliseconds, running tasks posted with delays
     * up to that point; idle(0) runs only the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Activity activity) {
        // Unwraps the intent that a chooser was started with; throws when nothing was started.
        return next(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void rewardsListOpensTheReward() {
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) rewards.findViewById(android.R.id.content)).getChildAt(0);
        // Eight rewards; each label joins the name, the amount and the coin cost.
        assertEquals(8, list.getCount());
        assertEquals("Walmart Gift Card  $10  for 10000 coins", list.getItemAtPosition(2));
        // Tapping a reward passes its type, display name, symbol, amount and coin cost as string
        // extras.
        shadowOf(list).performItemClick(0);
        Intent selected = next(rewards);
        assertEquals(SelectedRewardActivity.class.getName(), selected.getComponent().getClassName());
        assertEquals(Arrays.asList("paypal", "PayPal Cash", "$", "5", "5000"), Arrays.asList(selected.getStringExtra("type"),
                selected.getStringExtra("type_display"), selected.getStringExtra("symbol"),
                selected.getStringExtra("amount"), selected.getStringExtra("exchange")));
    }

    /**
     * Opens the reward screen for a $5 Amazon card at the given coin cost. It returns the
     * controller so a test can recreate the activity in the middle of a request.
     */
    private ActivityController<SelectedRewardActivity> rewardScreen(String exchange) {
        Intent intent = new Intent(app, SelectedRewardActivity.class).putExtra("type", "amazon.com")
                .putExtra("type_display", "Amazon Gift Card").putExtra("symbol", "$").putExtra("amount", "5")
                .putExtra("exchange", exchange);
        return Robolectric.buildActivity(SelectedRewardActivity.class, intent).setup();
    }

    private SelectedRewardActivity reward(String exchange) {
        return rewardScreen(exchange).get();
    }

    /** Taps the reward's button and, when asked "Do you want to Proceed?", Yes. */
    private static void redeem(SelectedRewardActivity screen) {
        screen.findViewById(R.id.card_view_watchnow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Proceed?", text(confirm.getWindow().getDecorView(), R.id.txtAlertTitle));
        confirm.findViewById(R.id.btnYes).performClick();
    }

    @Test
    public void redeemDeductsCoinsAndThanks() {
        String email = signIn();
        signedInMain(email);
        // The server balance is raised and the user signs in again so the local balance also reads
        // 6000.
        AppServer.users.get(email).coins = 6000;
        signedInMain(email);
        SelectedRewardActivity screen = reward("5000");
        assertEquals("6000", text(screen.getWindow().getDecorView(), R.id.tv_coins));
        redeem(screen);
        // 6000 minus the 5000 cost leaves 1000 both locally and on the server, and the payment is
        // logged as type and amount.
        await(() -> LocalDBUtility.coins == 1000);
        assertEquals(1000, AppServer.users.get(email).coins);
        assertEquals("amazon.com 5", AppServer.users.get(email).payments.get(0));
        assertEquals("1000", text(screen.getWindow().getDecorView(), R.id.tv_coins));

        // the thank-you sheet: Thanks shows the interstitial that loaded meanwhile
        Fragment sheet = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(sheet instanceof MyBottomDismissDialogFragment);
        sheet.getView().findViewById(R.id.btnCancel).performClick();
        // idle(0) lets the ad that loaded during the request be shown once Thanks is tapped.
        idle(0);
        assertEquals("Ad ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\n\nTap to close", text(ShadowDialog.getLatestDialog()));

        // After a 1200 ms delay the thank-you activity starts with the request message, and the
        // reward screen finishes.
        idle(1200);
        Intent thanks = next(screen);
        assertEquals(FinalSubmitActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(thanks.getStringExtra("SHOW_MSG").startsWith("Your request for 5 (amazon.com) is placed."));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redeemAnswerReachesTheScreenAfterRotation() {
        String email = signIn();
        signedInMain(email);
        AppServer.users.get(email).coins = 6000;
        // The local balance is set directly here instead of by a second sign-in.
        LocalDBUtility.coins = 6000;
        ActivityController<SelectedRewardActivity> controller = rewardScreen("5000");
        redeem(controller.get());
        controller.recreate();
        SelectedRewardActivity screen = controller.get();
        await(() -> LocalDBUtility.coins == 1000);
        assertEquals("1000", text(screen.getWindow().getDecorView(), R.id.tv_coins));
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof MyBottomDismissDialogFragment);
        idle(1200);
        assertEquals(FinalSubmitActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    private static String text(Dialog dialog) {
        // The dialog's view is the first child of its content frame and must be a TextView.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content).getText().toString();
    }

    @Test
    public void redeemRefusals() {
        String email = signIn();
        signedInMain(email);
        // The new user has 0 coins, so each shortfall equals the cost. The wording changes with
        // the shortfall: 40 is "Very Closer", 80 "Closer", 200 "shorter".
        String[] wording = new String[3];
        int[] costs = {40, 80, 200};
        for (int i = 0; i < costs.length; i++) {
            reward(String.valueOf(costs[i])).findViewById(R.id.card_view_watchnow).performClick();
            wording[i] = alert();
        }
        assertEquals(Arrays.asList("You are 40 Very Closer From Reward! Earn 40 more!",
                "You are 80 Closer From Reward! Earn 80 more!", "You are 200 shorter From Reward! Earn 200 more!"),
                Arrays.asList(wording));

        // the server refuses what the app thought it could pay
        LocalDBUtility.coins = 6000;
        SelectedRewardActivity screen = reward("5000");
        redeem(screen);
        await(() -> "You need 5000 more coins for this reward.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6000, LocalDBUtility.coins);

        // With no network the confirm step ends in a "No Internet" alert instead of a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        redeem(reward("5000"));
        assertEquals("No Internet", alert());
    }

    @Test
    public void thankYouScreenSharesAndLeads() {
        // The thank-you screen reads the code and the referral text from these statics; the HTML
        // bold tag is stripped when shown.
        MyApplication.refCode = "TC4XYZ";
        MyApplication.refText_html = "Join with <b>TC4XYZ</b>";
        FinalSubmitActivity thanks = Robolectric.buildActivity(FinalSubmitActivity.class,
                new Intent(app, FinalSubmitActivity.class).putExtra("SHOW_MSG", "Request placed")).setup().get();
        View root = thanks.getWindow().getDecorView();
        assertEquals("Request placed", text(root, R.id.boldTextView2));
        assertEquals("TC4XYZ", text(root, R.id.code));
        assertEquals("Join with TC4XYZ", text(root, R.id.refText));

        thanks.findViewById(R.id.copy_code).performClick();
        // Copying runs after a 400 ms delay, so the clipboard is read only after the clock has
        // moved on.
        idle(400);
        assertEquals("TC4XYZ", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied to Clipboard", ShadowToast.getTextOfLatestToast());

        thanks.findViewById(R.id.shareOnWhatsapp).performClick();
        // Without the messaging package installed, the share is not tied to any package. Once it
        // is installed, the share targets it and carries the referral code.
        assertNull(chosen(thanks).getPackage());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        thanks.findViewById(R.id.shareOnWhatsapp).performClick();
        Intent share = chosen(thanks);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My Referral Code: TC4XYZ"));

        thanks.findViewById(R.id.contactUsThnks).performClick();
        assertEquals("mailto:contact@app.example", next(thanks).getDataString());
        // Done restarts the entry screen with NEW_TASK and CLEAR_TASK, so the earlier screens are
        // dropped from the back stack.
        thanks.findViewById(R.id.doneBtn).performClick();
        Intent entry = next(thanks);
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, entry.getFlags());
    }

    /**
     * Clicks a drawer entry, runs pending transactions and returns the fragment then shown in the
     * content frame.
     */
    private static Fragment drawerTo(NavigationDrawerMainActivity main, int position) {
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(position);
        idle(0);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void referAndAboutFragments() {
        String email = signIn();
        NavigationDrawerMainActivity main = signedInMain(email);
        // Position 3 is the refer fragment, which shows the user's server-side code in its share
        // text.
        View refer = drawerTo(main, 3).getView();
        String code = AppServer.users.get(email).refCode;
        assertEquals(code, text(refer, R.id.code));
        assertEquals("Join TrigoCoins with my code " + code + " and get 100 bonus coins!", text(refer, R.id.refText));
        refer.findViewById(R.id.copy_code).performClick();
        idle(400);
        assertEquals(code, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        refer.findViewById(R.id.shareBtn).performClick();
        assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT).contains("My Referral Code: " + code));
        refer.findViewById(R.id.site).performClick();
        // The site link opens a screen that receives the address in its "url" extra.
        assertEquals("http://rewards-site.example", next(main).getStringExtra("url"));

        // tapping the version checks for updates on the profile
        refer.findViewById(R.id.txtVersionName).performClick();
        // The profile started with the "checkupdate" extra runs the update check on open and
        // reports the result in a toast.
        Intent profile = next(main);
        assertEquals("checkupdate", profile.getStringExtra("checkupdate"));
        Robolectric.buildActivity(ProfileActivity.class, profile).setup();
        await(() -> "You're already using Updated Version".equals(ShadowToast.getTextOfLatestToast()));

        View about = drawerTo(main, 6).getView();
        assertEquals("Version: 2.6.2", text(about, R.id.txtVersionName));
        assertEquals("This is latest version :)", text(about, R.id.checkupdate));
        // The about view reads the update flag only when it is built, so the test switches to
        // another entry and back to rebuild it.
        LocalDBUtility.isAppUpdate = 1;
        drawerTo(main, 3);
        about = drawerTo(main, 6).getView();
        assertEquals("New Update Available", text(about, R.id.checkupdate));
        about.findViewById(R.id.checkupdate).performClick();
        assertEquals("market://details?id=com.dalvinex.trigocoins", next(main).getDataString());

        // a copy whose tap animation ends after the screen has closed
        ActivityController<NavigationDrawerMainActivity> closing = Robolectric.buildActivity(
                NavigationDrawerMainActivity.class, main.getIntent()).setup();
        drawerTo(closing.get(), 3).getView().findViewById(R.id.copy_code).performClick();
        // The screen is destroyed before the 400 ms copy delay runs out; idle(400) then runs the
        // pending copy against the closed screen, and the test passes if nothing throws.
        closing.pause().stop().destroy();
        idle(400);
    }

    @Test
    public void profileShowsUserAndKeepsSettings() {
        signIn();
        // The profile shows this local balance, and the update flag makes its update card appear.
        LocalDBUtility.coins = 75;
        LocalDBUtility.isAppUpdate = 1;
        // a Facebook login without a stored photo: the photo comes from the Graph
        SecurePreferences.getInstance(app).put("log", "fb");
        CallbackManager login = CallbackManager.Factory.create();
        login.registerLoginCallback(new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) { }
            public void onCancel() { }
            public void onError(FacebookException error) { }
        });
        // Passes a login result through the SDK callback manager; its "picture" extra is the photo
        // address that the profile is expected to fetch and store.
        login.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("id", "fb1")
                .putExtra("name", "Bob").putExtra("picture", "http://127.0.0.1/bob.png"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra("personName", "Bob").putExtra("email", "bob@mail.example").putExtra("personPhotoUrl", "fb1")).setup().get();
        View root = profile.getWindow().getDecorView();
        assertEquals("Name: Bob", text(root, R.id.tv_pName));
        assertEquals("Email: bob@mail.example", text(root, R.id.tv_pEmail));
        assertEquals("Invite Code: 97469", text(root, R.id.tv_pInvitecode));
        assertEquals("75", text(root, R.id.tv_coinsMainProf));
        idle(0);
        // After idle the fetched photo is stored under "pic" and in LocalDBUtility.fbPhotoUrl.
        assertEquals("http://127.0.0.1/bob.png", SecurePreferences.getInstance(app).getString("pic"));
        assertEquals("http://127.0.0.1/bob.png", LocalDBUtility.fbPhotoUrl);

        // Each tap flips the "govid_notif" preference between "n" and "y".
        CheckBox notify = profile.findViewById(R.id.chkNotification);
        notify.performClick();
        assertEquals("n", SecurePreferences.getInstance(app).getString("govid_notif"));
        notify.performClick();
        assertEquals("y", SecurePreferences.getInstance(app).getString("govid_notif"));

        assertEquals("App Update Available!", text(root, R.id.updateAvailTv));
        profile.findViewById(R.id.cv_update).performClick();
        assertEquals("market://details?id=com.dalvinex.trigocoins", next(profile).getDataString());
        profile.findViewById(R.id.fab_profile_vid).performClick();
        assertEquals(WatchVidActivity.class.getName(), next(profile).getComponent().getClassName());

        // With the terms marked as not agreed, tapping them opens a dialog whose positive button
        // stores "yes".
        SecurePreferences.getInstance(app).put("tnc_agreed", "no");
        profile.findViewById(R.id.tnc).performClick();
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("yes", SecurePreferences.getInstance(app).getString("tnc_agreed"));
    }

    @Test
    public void earningHistoryListsTheLog() {
        // Two log rows; the list shows the newest first, so position 0 is the daily bonus.
        new SqliteUtility(app).updatelog("Watch Video & Earn", 5);
        new SqliteUtility(app).updatelog("Daily Bonus Coins from Go-Checkin & Earn", 10);
        EarningHistoryActivity history = Robolectric.buildActivity(EarningHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Daily Bonus Coins from Go-Checkin & Earn", text(newest, R.id.item_title));
        assertEquals("10 Coins", text(newest, R.id.item_detail));
        assertFalse(text(newest, R.id.timestamp).isEmpty());
        // Tapping a row shows a snackbar that begins with the coins earned and the title.
        newest.performClick();
        idle(0);
        assertTrue(text(history.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text)
                .startsWith("Earned 10 Daily Bonus Coins from Go-Checkin & Earn - "));
    }

    @Test
    public void tabWidgetOpensWithThreeTabs() {
        // The tab host opens on "tag1"; "tag3" exists and can be selected.
        TabWidget tabs = Robolectric.buildActivity(TabWidget.class).setup().get();
        TabHost host = tabs.findViewById(R.id.tabhost);
        assertEquals("tag1", host.getCurrentTabTag());
        assertNotNull(shadowOf(host).getSpecByTag("tag3"));
        host.setCurrentTabByTag("tag3");
        assertEquals("tag3", host.getCurrentTabTag());
    }
}
