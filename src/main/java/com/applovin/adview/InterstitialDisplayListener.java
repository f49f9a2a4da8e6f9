/*
 * Relays interstitial ad display events to the owning AppLovinInterstitialActivity: a shown ad
 * becomes the activity's current ad and is reported only while displayReported is unset, and hide
 * events go straight to reportHidden.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialDisplayListener
        implements AppLovinAdDisplayListener {
    final AppLovinInterstitialActivity activity;

    InterstitialDisplayListener(AppLovinInterstitialActivity interstitialActivity) {
        activity = interstitialActivity;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        // The cast expects the SDK's own AppLovinAdImpl, and the current ad is updated even when
        // reporting is skipped.
        activity.currentAd = (AppLovinAdImpl) ad;
        if (!activity.displayReported) {
            AppLovinInterstitialActivity.reportDisplayed(activity, ad);
        }
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Hide events are always forwarded, whatever the activity's displayReported flag holds.
        AppLovinInterstitialActivity.reportHidden(activity, ad);
    }
}
