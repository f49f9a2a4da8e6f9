/*
 * Robolectric tests of the earning screens against the replacement server. Each test signs in a
 * new random user and drives a screen with clicks, sensor events or looper time. It then checks
 * the credit in three places: LocalDBUtility's balance, the server's user record and the newest
 * row of the local earning log. await waits for server answers, and idle runs timers on the main
 * looper.
 */
package com.dalvinex.trigocoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.dalvinex.trigocoins.checkindaily.LoadingBananaPeelView;
import com.dalvinex.trigocoins.persist.DatabaseClass;
import com.dalvinex.trigocoins.racing.CarActivity;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.google.android.gms.ads.RewardedVideoAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AppServer;

public class EarningTest extends AppTestBase {

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The newest row of the earning log: "title:coins". */
    private String lastLog() {
        // Ordering by id descending makes the first row the newest; an empty table gives null, and
        // try-with-resources closes both the cursor and the helper.
        try (DatabaseClass db = new DatabaseClass(app);
             Cursor c = db.getReadableDatabase().rawQuery("SELECT status, coins FROM logs ORDER BY id DESC", null)) {
            return c.moveToFirst() ? c.getString(0) + ":" + c.getString(1) : null;
        }
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks due in that time, such as those
     * waiting out RewardedVideoAd.VIDEO_MS.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void watchedVideoIsCreditedByTheServer() {
        String email = signIn();
        // signedInMain waits for the server's sign-in answer, which the screens opened below rely
        // on.
        signedInMain(email);
        WatchVidActivity watch = Robolectric.buildActivity(WatchVidActivity.class).setup().get();
        // Waits until the screen enables its button before reading the texts the server sent.
        await(() -> watch.btn_earn.isEnabled());
        assertEquals(LocalDBUtility.watchVidText, text(watch, R.id.tv_earn_text));
        assertEquals(View.VISIBLE, watch.findViewById(R.id.adViewEarn).getVisibility());

        watch.btn_earn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing by the rewarded video's length lets it finish and send the credit request.
        idle(RewardedVideoAd.VIDEO_MS);
        // The balance started at 0 after clearLocalDbUtility, so 5 means exactly one credit.
        await(() -> LocalDBUtility.coins == 5);
        assertEquals(" 5", text(watch, R.id.tv_coins));
        assertEquals(5, AppServer.users.get(email).coins);
        assertEquals("Watch Video & Earn:5", lastLog());

        // BTN_POSITION 2 switches the screen to the second text and hides the banner.
        Intent second = new Intent(app, WatchVidActivity.class).putExtra("BTN_POSITION", 2);
        WatchVidActivity watch2 = Robolectric.buildActivity(WatchVidActivity.class, second).setup().get();
        assertEquals(LocalDBUtility.watchVidText_at_2, text(watch2, R.id.tv_earn_text));
        assertEquals(View.INVISIBLE, watch2.findViewById(R.id.adViewEarn).getVisibility());
    }

    @Test
    public void nothingIsCreditedAtTheDailyLimit() {
        String email = signIn();
        signedInMain(email);
        // Nine ads today still lets the screen enable the button; raising the count to ten before
        // the click makes the server refuse the credit at the limit.
        AppServer.users.get(email).adsToday = 9;
        WatchVidActivity watch = Robolectric.buildActivity(WatchVidActivity.class).setup().get();
        await(() -> watch.btn_earn.isEnabled());
        AppServer.users.get(email).adsToday = 10;
        watch.btn_earn.performClick();
        idle(RewardedVideoAd.VIDEO_MS);
        await(() -> text(watch, R.id.tv_earn_status).startsWith("You have watched today's 10 ads"));
        assertEquals(0, LocalDBUtility.coins);
        assertEquals(0, AppServer.users.get(email).coins);

        // A new screen opened at the limit shows the limit status at once and keeps the button
        // disabled.
        WatchVidActivity again = Robolectric.buildActivity(WatchVidActivity.class).setup().get();
        await(() -> text(again, R.id.tv_earn_status).startsWith("You have watched today's 10 ads"));
        assertFalse(again.btn_earn.isEnabled());
    }

    @Test
    public void playedInterstitialIsCredited() {
        String email = signIn();
        signedInMain(email);
        MyAdActivity play = Robolectric.buildActivity(MyAdActivity.class,
                new Intent(app, MyAdActivity.class).putExtra("BTN_POSITION", 2)).setup().get();
        assertEquals(LocalDBUtility.playEarnText_2, text(play, R.id.tv_earn_text));
        await(() -> play.btn_earn.isEnabled());
        play.btn_earn.performClick();
        // The click starts the interstitial as an activity instead of showing it, so the test
        // builds that activity from the captured intent.
        Intent ad = shadowOf(play).getNextStartedActivity();
        assertEquals(AppLovinInterstitialActivity.class.getName(), ad.getComponent().getClassName());

        AppLovinInterstitialActivity shown = Robolectric.buildActivity(AppLovinInterstitialActivity.class, ad).setup().get();
        assertEquals("Ad of zone zone-main", text(play, R.id.tv_earn_status));
        ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // After the ad's content is clicked, the credit arrives asynchronously and is awaited
        // here.
        await(() -> LocalDBUtility.coins == 5);
        assertEquals(5, AppServer.users.get(email).coins);
        assertEquals("Play & Earn:5", lastLog());
    }

    private DailyCheckinActivity checkinScreen(Intent intent) {
        DailyCheckinActivity screen = Robolectric.buildActivity(DailyCheckinActivity.class, intent).setup().get();
        // The days label stays empty until the calendar response is shown, so a non-empty label
        // marks the screen as loaded.
        await(() -> !text(screen, R.id.tv_checkintimes).isEmpty());
        return screen;
    }

    @Test
    public void dailyCheckinCreditsOncePerDay() {
        String email = signIn();
        signedInMain(email);
        DailyCheckinActivity screen = checkinScreen(new Intent(app, DailyCheckinActivity.class));
        assertEquals("Collection Days: 0", text(screen, R.id.tv_checkintimes));
        assertEquals("#Trigocoins Collected: +0", text(screen, R.id.tv_checkinearned));
        assertEquals("+10  Today", text(screen, R.id.tv_buttoncheckin));
        RecyclerView calendar = screen.findViewById(R.id.recycler_view_calendar);
        assertEquals(30, calendar.getAdapter().getItemCount());
        View button = screen.findViewById(R.id.card_view_dailycheckin);
        // Two seconds of looper time let the screen enable the button before it is checked.
        idle(2000);
        assertTrue(button.isEnabled());

        // The second click lands while the first request is in flight and only shows the "in
        // progress" toast, so the balance rises by 10 just once.
        button.performClick();
        button.performClick();
        assertEquals("Data fetch in progress.", ShadowToast.getTextOfLatestToast());
        await(() -> LocalDBUtility.coins == 10);
        assertEquals("y", LocalDBUtility.checkin_flag);
        assertFalse(button.isEnabled());
        assertEquals("Daily Bonus Coins from Go-Checkin & Earn:10", lastLog());
        // Three more seconds let the delayed label and the day count update.
        idle(3000);
        assertEquals("+10 Check-in Tomorrow", text(screen, R.id.tv_buttoncheckin));
        assertEquals("Collection Days: 1", text(screen, R.id.tv_checkintimes));
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("You Earned 10 Today. Try tomorrow to Earn more!", posted.extras.getString(Notification.EXTRA_TEXT));
        // day 1 collected: the first tile takes the collected colour
        calendar.measure(0, 0);
        // The recycler creates view holders only after measure and layout; without them,
        // findViewHolderForAdapterPosition would return null.
        calendar.layout(0, 0, 700, 1000);
        assertEquals(0xAA307932, ((ColorDrawable) calendar.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tile_title).getBackground()).getColor());

        // the same day again: the server's message
        button.setEnabled(true);
        // Re-enabling the button by hand forces a second request on the same day; the server
        // answers with its refusal and the balance stays at 10.
        button.performClick();
        await(() -> "You have already checked in today. Come back tomorrow!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, AppServer.users.get(email).coins);

        // opened with extras, as from a notification: today's check-in stays closed
        DailyCheckinActivity again = checkinScreen(new Intent(app, DailyCheckinActivity.class).putExtra("test", "test"));
        // The same two-second wait as above, so the disabled state is not just the initial delay.
        idle(2000);
        assertFalse(again.findViewById(R.id.card_view_dailycheckin).isEnabled());
    }

    @Test
    public void storedTablesReadEmptyAndClear() {
        // The tables are created here with untyped columns. getsubject returns an empty string for
        // an unknown group id, setsubject stores a value that reads back, and deleteAll_empcode
        // empties its table.
        DatabaseClass db = new DatabaseClass(app);
        db.getWritableDatabase().execSQL("CREATE TABLE groupnick (groupid, groupsubject)");
        db.getWritableDatabase().execSQL("CREATE TABLE empcode (code)");
        db.getWritableDatabase().execSQL("INSERT INTO empcode VALUES ('E1')");
        assertEquals("", db.getsubject("g1"));
        db.setsubject("g1", "Team");
        assertEquals("Team", db.getsubject("g1"));
        db.deleteAll_empcode();
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "empcode"));
    }

    @Test
    public void checkinServerErrorShowsThePeelAndATapRetries() {
        String email = signIn();
        // Opened before the main screen signs in with the server, the calendar request fails: the
        // label shows "-" and LoadingBananaPeelView.rContentShowed stays false.
        DailyCheckinActivity screen = checkinScreen(new Intent(app, DailyCheckinActivity.class));
        assertEquals("Collection Days: -", text(screen, R.id.tv_checkintimes));
        assertFalse(LoadingBananaPeelView.rContentShowed);

        signedInMain(email);
        // After sign-in, a tap on the loading view retries the request, which now loads and sets
        // rContentShowed.
        screen.findViewById(R.id.fragment_content_loading_view).performClick();
        await(() -> "Collection Days: 0".equals(text(screen, R.id.tv_checkintimes)));
        assertTrue(LoadingBananaPeelView.rContentShowed);
    }

    @Test
    public void shakingChecksIn() {
        String email = signIn();
        signedInMain(email);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // ShakeListener registers only when getDefaultSensor finds an accelerometer, so one is
        // added before the screen opens.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        DailyCheckinActivity screen = checkinScreen(new Intent(app, DailyCheckinActivity.class).putExtra("EXTR_SHAKE", "EXTR_SHAKE"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_blink).getVisibility());
        assertEquals("+10 Shake Device", text(screen, R.id.tv_buttoncheckin));
        idle(2500);
        // Each reading of (30, 0, 9.8) is about 3.2 g, above ShakeListener's 2.5 g, and timestamps
        // 300 ms apart exceed its 250 ms gap, so all 24 count as shakes.
        for (int shake = 1; shake <= 24; shake++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(shake * 300_000_000L).build());
        }
        await(() -> LocalDBUtility.coins == 10);
        assertEquals(10, AppServer.users.get(email).coins);
    }

    @Test
    public void shortcutIsAddedFromTheCheckin() {
        signedInMain(signIn());
        DailyCheckinActivity screen = checkinScreen(new Intent(app, DailyCheckinActivity.class));
        screen.findViewById(R.id.tv_shortcut).performClick();
        // The shortcut is sent as a broadcast whose inner intent opens EntryActivity, after which
        // the check-in screen finishes.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(EntryActivity.class.getName(),
                shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent.class).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void raceScoreGoesToServerAndCheckin() {
        String email = signIn();
        signedInMain(email);
        CarActivity race = Robolectric.buildActivity(CarActivity.class).setup().get();
        // The race button stays disabled while the race runs.
        race.findViewById(R.id.btn_race).performClick();
        assertFalse(race.findViewById(R.id.btn_race).isEnabled());
        // Each 150 ms step of looper time moves the race on; the loop stops when the button is
        // enabled again, with car_MaxDistance steps as the limit.
        for (int tick = 0; tick <= LocalDBUtility.car_MaxDistance && !race.findViewById(R.id.btn_race).isEnabled(); tick++) {
            idle(150);
        }
        assertTrue(race.findViewById(R.id.btn_race).isEnabled());
        int score = LocalDBUtility.app_CarScore;
        // The final score is a whole number of checkpoints.
        assertEquals(0, score % LocalDBUtility.car_CheckPoint);
        await(() -> !AppServer.users.get(email).raceScores.isEmpty());
        assertEquals(score, (int) AppServer.users.get(email).raceScores.get(0));

        // Makes the score at least 1 before opening check-in, which then shows the race panel with
        // that score.
        LocalDBUtility.app_CarScore = Math.max(score, 1);
        DailyCheckinActivity screen = checkinScreen(new Intent(app, DailyCheckinActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_car).getVisibility());
        assertTrue(text(screen, R.id.lastTimeScoreTv).startsWith("Last time you scored " + LocalDBUtility.app_CarScore + "!"));
    }
}
