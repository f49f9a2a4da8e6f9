package com.dalvinex.trigocoins.common;

import android.content.Context;
import android.util.Log;

/**
 * Event logging: each event goes to the log under the tag "Events", with the screen or API it came
 * from.
 */
public class FabricImpl {

    private static final String TAG = "Events";

    public static void logCustom(Context context, String event, String key, String value) {
        // For example, "API Failed {login=timeout} MainActivity".
        Log.i(TAG, event + " {" + key + "=" + value + "} " + where(context));
    }

    public static void logAPIFailed(Context context, String api, String msg) {
        logCustom(context, "API Failed", api, msg);
    }

    public static void logSignup(Context context, String photoUrl) {
        logCustom(context, "Sign Up", "photo", photoUrl);
    }

    public static void logMainScreenButtons(Context context, String button) {
        logCustom(context, "Main Screen Button", "button", button);
    }

    private static String where(Context context) {
        // A null context logs without a screen name.
        return context == null ? "" : context.getClass().getSimpleName();
    }
}
