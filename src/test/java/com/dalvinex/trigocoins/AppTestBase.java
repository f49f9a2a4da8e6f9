package com.dalvinex.trigocoins;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.MyApplication;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Runs the app under Robolectric against the server replacement, started once on a free port of
 * this machine and named by the "trigocoins.server" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // as on a device, Retrofit answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Must run before AppUtils loads, since SERVER_URL is read only once. Port 0 asks for
            // a free port, and the returned value is used as the port.
            System.setProperty("trigocoins.server", "http://127.0.0.1:" + AppServer.start(0));
        } catch (Exception e) {
            // A start failure aborts class setup, so every test fails at once.
            throw new ExceptionInInitializerError(e);
        }
    }

    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // With the permission granted, DeviceID.getImei returns the id set below instead of null.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The static state would otherwise carry over between tests in the same process.
        LocalDBUtility.getInstance().clearLocalDbUtility();
        MyApplication.refCode = MyApplication.refText = MyApplication.refText_html = null;
    }

    /** Stores a signed-in profile, as a sign-in does, under a new e-mail; returns the e-mail. */
    protected String signIn() {
        // A random e-mail makes each test a new user on the shared server.
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        SecurePreferences prefs = SecurePreferences.getInstance(app);
        prefs.put("un", "Test User");
        prefs.put("ue", email);
        prefs.put("pic", "http://127.0.0.1/pic.png");
        prefs.put("log", "g");
        prefs.put("govid_notif", "y");
        prefs.put("tnc_agreed", "yes");
        return email;
    }

    protected NavigationDrawerMainActivity openMain(String email) {
        // Cleared so that signedInMain waits for this sign-in's answer, not an earlier one.
        MyApplication.refCode = null;
        Intent intent = new Intent(app, NavigationDrawerMainActivity.class).putExtra("personName", "Test User")
                .putExtra("email", email).putExtra("personPhotoUrl", "http://127.0.0.1/pic.png");
        return Robolectric.buildActivity(NavigationDrawerMainActivity.class, intent).setup().get();
    }

    /** Opens the main screen and waits for the server's sign-in answer. */
    protected NavigationDrawerMainActivity signedInMain(String email) {
        NavigationDrawerMainActivity main = openMain(email);
        await(() -> MyApplication.refCode != null);
        return main;
    }

    /** The message of the last alert shown (progress dialogs left out). */
    protected static String alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the last alert shown wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // ProgressDialog extends AlertDialog, so it has to be excluded by name.
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most 10 s (server answers come on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Advancing 20 ms each round lets callbacks posted to the main thread run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // One final idle runs any tasks queued when the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
