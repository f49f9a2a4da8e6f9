package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (not served here): keeps the application context it is started
 * with.
 */
public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
