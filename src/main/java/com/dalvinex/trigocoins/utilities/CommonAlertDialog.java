/*
 * Shows a message with a single Ok button; the flag, fixed at construction, decides whether
 * pressing Ok also finishes the owning activity.
 */
package com.dalvinex.trigocoins.utilities;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message with an Ok button; with flag 1, Ok also closes the screen.
 */
public class CommonAlertDialog {

    private final Activity activity;
    private final String message;
    private final int flag;

    public CommonAlertDialog(Activity activity, String message, int flag) {
        this.activity = activity;
        this.message = message;
        this.flag = flag;
    }

    public void showAlertDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Ok", (dialog, which) -> {
                    // Only the value 1 finishes the activity; dismissing the dialog any other way,
                    // such as Back, skips this listener.
                    if (flag == 1) activity.finish();
                })
                .show();
    }
}
