package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an interstitial ad: loads on the next turn of the main thread and shows a
 * placeholder once per load.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a placeholder even when nothing has loaded; the Google Mobile Ads interstitial shows
     * nothing then.
     */
    public void show() {
        loaded = false;
        new PlaceholderAd(context, "Ad " + adUnitId, () -> { }).show();
    }
}
