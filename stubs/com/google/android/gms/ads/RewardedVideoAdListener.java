package com.google.android.gms.ads;

/**
 * Stand-in for the listener of a rewarded video ad.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    /**
     * Takes no RewardItem, unlike Google Mobile Ads, so no reward type or amount reaches the app.
     */
    void onRewarded();

    void onRewardedVideoAdClosed();
}
