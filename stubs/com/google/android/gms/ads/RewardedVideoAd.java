package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a rewarded video ad: loads on the next turn of the main thread, shows a placeholder,
 * and reports the reward once the "video" has played for {@link #VIDEO_MS}; closing it earlier
 * earns nothing.
 */
public class RewardedVideoAd {

    public static final long VIDEO_MS = 5000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the ad unit and request and never fails, unlike Google Mobile Ads, whose loads can
     * fail.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Runnable reward = () -> listener.onRewarded();
        handler.postDelayed(reward, VIDEO_MS);
        new PlaceholderAd(context, "Video ad", () -> {
            handler.removeCallbacks(reward);
            listener.onRewardedVideoAdClosed();
        }).show();
    }
}
