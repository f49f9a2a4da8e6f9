package com.applovin.sdk;

/**
 * Stand-in for AppLovin's display events of an ad.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
