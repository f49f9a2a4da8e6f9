package com.dalvinex.trigocoins.utilities;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's identifiers that the server ties an account to.
 */
public class DeviceID {

    /**
     * The IMEI, or null without READ_PHONE_STATE or a phone.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId throws SecurityException without READ_PHONE_STATE, which becomes null
            // here.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        // The ANDROID_ID string from the system's secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
