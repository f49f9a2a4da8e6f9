/*
 * Scripts an app start as a single JUnit test and prints the visible text of each screen.
 * print(Activity) dumps the window's view tree and then the latest dialog if it is still showing.
 * print(View) walks the tree depth-first, skipping hidden branches. The optional sign-in path
 * repeats the steps the sign-in tests use: agree, tap sign-in, feed back a result and open the
 * started main screen.
 */
package com.dalvinex.trigocoins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches the manifest's launcher activity as a device would,
 * with the server replacement running, and prints what the screen shows. With -Dstart.email=...
 * it then agrees to the terms, signs in with Google as that account and prints the main screen.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // The package manager's launch intent is the one a launcher would send, so the entry
        // screen sees the same intent as on a device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
        print(screen);
        String email = System.getProperty("start.email");
        // Without a start.email value, the run stops after printing the first screen.
        if (email == null || email.isEmpty()) return;

        // android.R.id.button1 is the dialog's positive button, the terms dialog's Agree.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> true);
        screen.findViewById(R.id.e_btn_sign_in).performClick();
        Intent result = new Intent().putExtra("email", email).putExtra("displayName", email.split("@")[0]);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, result);
        NavigationDrawerMainActivity main = Robolectric.buildActivity(NavigationDrawerMainActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView coins = main.getSupportActionBar().getCustomView().findViewById(R.id.tv_coinsMain);
        // The coin count view starts empty, so the main screen is printed only once text has
        // appeared in it.
        await(() -> !coins.getText().toString().isEmpty());
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone hides its whole subtree, so its children are not
        // visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
