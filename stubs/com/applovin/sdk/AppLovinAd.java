package com.applovin.sdk;

/**
 * Stand-in for an AppLovin ad (not served here).
 */
public interface AppLovinAd {
    String getZoneId();
}
