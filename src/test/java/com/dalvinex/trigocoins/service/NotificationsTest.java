/*
 * Tests the app's notification paths under Robolectric. Opening main schedules a daily alarm; the
 * alarm queues a TrigoEngineService job whose work posts a notification. Firebase push messages
 * post notifications whose target screen depends on their "id" and on whether a user is signed in.
 * Image pushes fetch their picture from a local HttpServer. The file also checks token refresh and
 * MyAsyncTask's callback after a failed download. Notifications are read from the shadow
 * NotificationManager, and each one's target from the saved intent of its content PendingIntent.
 */
package com.dalvinex.trigocoins.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.dalvinex.trigocoins.AppTestBase;
import com.dalvinex.trigocoins.EntryActivity;
import com.dalvinex.trigocoins.RewardsActivity;
import com.dalvinex.trigocoins.WatchVidActivity;
import com.dalvinex.trigocoins.common.firebase.FirebaseMessagingService;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationsTest extends AppTestBase {

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Robolectric keeps the intent a PendingIntent was built from; its component is the Activity a
     * tap would open.
     */
    private static String opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void dailyReminderAlarmPostsANotification() throws Exception {
        // Opening main for the signed-in user is what schedules the reminder alarm checked below.
        openMain(signIn());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Calendar fields are joined without padding; for example, 9:05 would read "9:5", so the
        // expected time is written the same way.
        assertEquals("16:50", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent runs its receiver, which enqueues a JobScheduler job
        // for TrigoEngineService; idling delivers it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrigoEngineService.class.getName(),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService().getClassName());

        // the job runs the service's work
        Robolectric.buildService(TrigoEngineService.class).create().get().onHandleWork(new Intent());
        // The job's work posts the reminder, whose tap opens the entry screen.
        assertEquals(EntryActivity.class.getName(), opens(posted().get(0)));
    }

    private Notification push(FirebaseMessagingService fcm, String message) {
        List<Notification> before = new ArrayList<>(posted());
        fcm.onMessageReceived(new RemoteMessage(Map.of("message", message)));
        List<Notification> after = new ArrayList<>(posted());
        after.removeAll(before);
        return after.isEmpty() ? null : after.get(0);
    }

    @Test
    public void pushMessagesOpenTheirScreens() throws Exception {
        FirebaseMessagingService fcm = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        String text = "\"title\":\"#TrigoCoins\",\"message\":\"New coins are waiting\"";
        // Before sign-in, id 12 still opens the entry screen.
        assertEquals(EntryActivity.class.getName(), opens(push(fcm, "{\"id\":\"12\"," + text + "}")));

        signIn();
        String[] screens = new String[4];
        int[] ids = {1, 11, 12, 15};
        for (int i = 0; i < ids.length; i++) {
            screens[i] = opens(push(fcm, "{\"id\":\"" + ids[i] + "\"," + text + "}"));
        }
        assertEquals(List.of(EntryActivity.class.getName(), EntryActivity.class.getName(),
                WatchVidActivity.class.getName(), RewardsActivity.class.getName()), List.of(screens));
        // A message without "title" posts nothing.
        assertEquals(null, push(fcm, "{\"id\":\"11\",\"message\":\"no title\"}"));

        // an image notification, its picture from this machine
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/logo_t.png"));
        // Port 0 lets the system choose a free port, and the handler answers every path with the
        // bundled logo's bytes.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        pictures.start();
        try {
            Notification image = push(fcm, "{\"id\":\"22\",\"message\":\"Promo\",\"url\":\"http://127.0.0.1:"
                    + pictures.getAddress().getPort() + "/promo.png\"}");
            // A non-null bigContentView shows the fetched picture was used for an expanded layout.
            assertNotNull(image.bigContentView);
            assertEquals(EntryActivity.class.getName(), opens(image));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            pictures.stop(0);
        }

        // onNewToken stores the refreshed token under the same "fire_token" key that start writes.
        fcm.onNewToken("token-42");
        assertEquals("token-42", SecurePreferences.getInstance(app).getString("fire_token"));
    }

    /**
     * The socket binds a free port and is closed on return, leaving a port with nothing listening
     * on it.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void downloadTaskTellsAFailedDownload() throws Exception {
        RewardsActivity screen = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        // The callback sets the flag, so await(done::get) waits for the task to finish.
        MyAsyncTask task = new MyAsyncTask(() -> done.set(true), new ProgressDialog(screen));
        task.execute("http://127.0.0.1:" + closedPort());
        await(done::get);
        // After the failed connection the task has no data, so getData() returns null.
        assertNull(task.getData());
    }
}
