package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

/**
 * Stand-in for AppLovin's ad: the zone it was served for.
 */
public class AppLovinAdImpl implements AppLovinAd {

    private final String zoneId;

    public AppLovinAdImpl(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }
}
