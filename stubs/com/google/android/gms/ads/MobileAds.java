package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' entry point.
 */
public class MobileAds {

    /**
     * Each call gives a new instance, whereas Google Mobile Ads hands out one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
