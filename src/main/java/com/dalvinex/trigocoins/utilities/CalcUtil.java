/*
 * Stateless static helpers for the screens. The only shared state is one Random used by
 * getRandomInteger, and both pulse animations come from one private factory that differs only in
 * the target scale.
 */
package com.dalvinex.trigocoins.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Small helpers used across the screens: fonts, toasts, dialogs, connectivity, store links,
 * animations and request values.
 */
public class CalcUtil {

    /**
     * One generator serves every call, so the values come from a single sequence instead of a new
     * seed each time.
     */
    private static final Random RANDOM = new Random();

    /**
     * The context is not used; each call asks for the bold condensed sans-serif system family.
     */
    public static Typeface getTypeFace(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /**
     * The title font of the app name.
     */
    public static Typeface getTypeFaceBMS(Context context) {
        return Typeface.create("serif", Typeface.BOLD_ITALIC);
    }

    public static void showToast(String msg, Context context) {
        // Concatenating with "" turns a null message into the text "null" instead of failing, and
        // Html.fromHtml lets callers pass simple markup such as bold tags.
        Toast.makeText(context, Html.fromHtml("" + msg), Toast.LENGTH_SHORT).show();
    }

    public static int getColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Opens the store app's page for this package. When no activity handles the market scheme, the
     * same intent is retried with the web URL, and that second start is not caught. NEW_TASK lets
     * this run from a context that is not an Activity.
     */
    public static void redirectGooglePlay(Context context) {
        String id = context.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            context.startActivity(market);
        }
    }

    public static void showDialog(String msg, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then gives null.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns an empty string if the package manager cannot find this app's own package.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A pulse that grows a view, used when a coin count goes up.
     */
    public static Animation getAnimation() {
        return pulse(1.4f);
    }

    /**
     * A pulse that shrinks a view, used when coins are spent.
     */
    public static Animation getReverseAnimation() {
        return pulse(0.6f);
    }

    /**
     * Scales the view from 1x to the given factor around its centre for 300 ms, then plays once in
     * reverse, so the view is back at normal size after 600 ms; with 1.4 it swells to 140% and
     * back.
     */
    private static Animation pulse(float scale) {
        Animation pulse = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(1);
        return pulse;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under the same requestCode.
     */
    public static void requestIMEIPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    /**
     * The request time, readable.
     */
    public static String getRequestTime() {
        // Locale.US keeps ASCII digits whatever the device language; the time is in the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The request time in milliseconds.
     */
    public static long getRequestTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Country code of the network, or of the locale when there is none.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String cc = tm == null ? null : tm.getNetworkCountryIso();
        // A null or empty network ISO falls back to the default locale's country; the network
        // value is upper-cased with Locale.US, so "in" becomes "IN".
        return cc == null || cc.isEmpty() ? Locale.getDefault().getCountry() : cc.toUpperCase(Locale.US);
    }

    public static String getLanguageCode(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static int getRandomInteger(int min, int max) {
        // Both bounds are inclusive: for min 3 and max 5, nextInt(3) gives 0 to 2, shifted to 3 to
        // 5. Max must be at least min, because nextInt throws on a bound below 1.
        return RANDOM.nextInt(max - min + 1) + min;
    }
}
