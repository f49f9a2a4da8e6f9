package com.dalvinex.trigocoins.utilities;

import android.content.Context;

import java.util.LinkedList;

/**
 * The signed-in user's state as the server last gave it, with the local changes made since. The
 * values are static, so the screens read them directly or through {@link #getInstance()}; the coin
 * balance is also kept in preferences as "tmp_c" for the next start.
 */
public class LocalDBUtility {

    /**
     * Holds no state of its own: every field is static and shared by all callers.
     */
    private static final LocalDBUtility INSTANCE = new LocalDBUtility();

    public static int coins;
    public static String limit;
    public static LinkedList<String> zoneIds = new LinkedList<>();
    /** "y" once today's check-in (shake-in) has been answered. */
    public static String checkin_flag, shakin_flag;

    public static int app_CarScore, car_topScore, car_CheckPoint, car_MaxDistance;
    public static boolean car_shouldShow;

    public static int watchVid2_showbtn, playEarn2_showbtn, isAppUpdate;
    public static int showWatchVidBanner, showWatchVidBanner_at_2;
    public static String watchVidText, watchVidText_at_2, playEarnText, playEarnText_2;
    public static boolean showSplashyAd;
    public static String[] splashTexts;

    public static String fbPhotoUrl, fbPageUrl, instaPageUrl, twitterPageUrl;

    public static LocalDBUtility getInstance() {
        return INSTANCE;
    }

    /**
     * Resets memory only; "tmp_c" in preferences is kept. A new list replaces zoneIds, so a list
     * taken earlier keeps its contents.
     */
    public void clearLocalDbUtility() {
        coins = 0;
        limit = null;
        zoneIds = new LinkedList<>();
        checkin_flag = shakin_flag = null;
        app_CarScore = car_topScore = car_CheckPoint = car_MaxDistance = 0;
        car_shouldShow = false;
        watchVid2_showbtn = playEarn2_showbtn = isAppUpdate = 0;
        showWatchVidBanner = showWatchVidBanner_at_2 = 0;
        watchVidText = watchVidText_at_2 = playEarnText = playEarnText_2 = null;
        showSplashyAd = false;
        splashTexts = null;
        fbPhotoUrl = fbPageUrl = instaPageUrl = twitterPageUrl = null;
    }

    public void persistLocalDBData(String limit, int coins, Context context) {
        LocalDBUtility.limit = limit;
        persistCoins(coins, context);
    }

    public void persistLocalDBCoins(int added, Context context) {
        // For example, 100 coins plus 25 stores 125 and saves "125". No bound is checked.
        persistCoins(coins + added, context);
    }

    public void persistLocalDBCoinsAfterDeduct(int spent, Context context) {
        // For example, 125 coins minus 40 stores 85.
        persistCoins(coins - spent, context);
    }

    private void persistCoins(int balance, Context context) {
        // Memory is updated first. The preference is written asynchronously.
        coins = balance;
        SecurePreferences.getInstance(context).put("tmp_c", String.valueOf(balance));
    }

    /**
     * Marks today's check-in as answered; the reward itself is added through persistLocalDBCoins.
     */
    public void persistLocalCheckinDone(int reward) {
        checkin_flag = "y";
    }

    public void persistLocalShakin() {
        shakin_flag = "y";
    }

    public void addZoneId(LinkedList<String> ids) {
        // Keeps the caller's list itself, so later changes to it show here.
        zoneIds = ids;
    }

    public void persistFbProfilePic(String url) {
        fbPhotoUrl = url;
    }

    public void persistFbPageUrl(String url) {
        fbPageUrl = url;
    }

    public void persistTwitterPageUrl(String url) {
        twitterPageUrl = url;
    }
}
