/*
 * A ProgressDialog built with the app's MyTheme style; the static show creates, configures and
 * shows one in a single call and returns it so the caller can dismiss it later.
 */
package com.dalvinex.trigocoins.utilities;

import android.app.ProgressDialog;
import android.content.Context;

import com.dalvinex.trigocoins.R;

/**
 * The dark progress dialog shown while a request or a sign-in runs.
 */
public class BlackProgressDialog extends ProgressDialog {

    public BlackProgressDialog(Context context) {
        super(context, R.style.MyTheme);
    }

    public static BlackProgressDialog show(Context context, CharSequence message, boolean indeterminate, boolean cancelable) {
        BlackProgressDialog dialog = new BlackProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
