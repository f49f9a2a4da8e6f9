/*
 * Static helpers for toasts, for installed-package and connection checks, and for the sign-in
 * e-mail. They also fetch the Firebase messaging token and keep a copy in SecurePreferences, share
 * the referral code, and read the splash-ad flag from shared preferences.
 */
package com.dalvinex.trigocoins.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.dalvinex.trigocoins.utilities.SharedPrefsUtils;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Helpers shared by the screens and the messaging service.
 */
public class HelperMethods {

    /**
     * This is the key under which saveFCMToken stores the token and getFCMSavedToken reads it
     * back.
     */
    private static final String FCM_TOKEN = "fire_token";

    public interface OnToken {
        void onToken(String token);
    }

    public static void showToastbar(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastbar(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Looking up an absent package throws NameNotFoundException, which is turned into
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A user is logged in once a sign-in has stored the e-mail ("ue").
     */
    public static boolean isUserLogin(Context context) {
        String email = SecurePreferences.getInstance(context).getString("ue");
        // Both a missing key (null) and an empty stored value count as logged out.
        return email != null && !email.isEmpty();
    }

    public static boolean isConnectedToInternet(Context context) {
        return CalcUtil.isOnline(context);
    }

    public static void getFirebaseToken(Context context, OnToken onToken) {
        // The callback runs synchronously with whatever token the instance holds now, which can be
        // null before one has been issued.
        onToken.onToken(FirebaseInstanceId.getInstance().getToken());
    }

    public static void saveFCMToken(Context context, String token) {
        SecurePreferences.getInstance(context).put(FCM_TOKEN, token);
    }

    public static String getFCMSavedToken(Context context) {
        return SecurePreferences.getInstance(context).getString(FCM_TOKEN);
    }

    public static void shareRefCode(String code, Activity activity, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "TrigoCoins");
        // The shared text puts the caller's message, the referral code, and a store link built
        // from this app's package name on separate lines.
        share.putExtra(Intent.EXTRA_TEXT, text + "\nMy Referral Code: " + code
                + "\nDownload Now: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Whether the last server answer asked for the splash ad before the main screen.
     */
    public static boolean isShowSplashyAd(Context context) {
        // Returns false when the preference has never been written.
        return SharedPrefsUtils.getBooleanPreference(context, "showSplashyAd_sf", false);
    }
}
