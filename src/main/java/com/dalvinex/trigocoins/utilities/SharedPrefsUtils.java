/*
 * Reads and writes booleans in the app's default preferences file, which is separate from the
 * "secure_prefs" file used by SecurePreferences.
 */
package com.dalvinex.trigocoins.utilities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App settings in the default preferences file.
 */
public class SharedPrefsUtils {

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
