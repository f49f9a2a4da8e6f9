package com.dalvinex.trigocoins.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's private values (profile, flags, tokens, last balance), kept in the app's
 * private preferences file.
 */
public class SecurePreferences {

    private final SharedPreferences prefs;

    private SecurePreferences(Context context) {
        // The application context keeps no activity alive. Every instance reads the same
        // "secure_prefs" file.
        prefs = context.getApplicationContext().getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
    }

    public static SecurePreferences getInstance(Context context) {
        // Each call makes a new wrapper over that same file.
        return new SecurePreferences(context);
    }

    public String getString(String key) {
        // Gives null when the key is absent.
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously, but later reads in this process see the value at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key in the file, not just one user's.
        prefs.edit().clear().apply();
    }
}
