package com.dalvinex.trigocoins.utilities;

import android.app.Application;

/**
 * The application: reachable from anywhere, and holder of the user's referral code and texts.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    /**
     * Static, so these live only as long as the process.
     */
    public static String refCode, refText, refText_html;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}
