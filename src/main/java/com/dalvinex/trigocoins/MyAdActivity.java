package com.dalvinex.trigocoins;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;

/**
 * Play &amp; Earn: the Watch &amp; Earn flow with an AppLovin interstitial; each ad played to its
 * close is credited. Opened with BTN_POSITION 2 it shows the second button's text.
 */
public class MyAdActivity extends WatchVidActivity implements AppLovinAdDisplayListener {

    private String zoneId;

    @Override
    void setupScreen(boolean second) {
        setTitle("Play & Earn");
        btn_earn.setText("Play");
        tv_earn_text.setText(second ? LocalDBUtility.playEarnText_2 : LocalDBUtility.playEarnText);
    }

    @Override
    void loadAd(String adUnitId) {
        // The first zone from the server settings takes priority. With no zones, the ad unit from
        // the ad setup is used as the zone.
        zoneId = LocalDBUtility.zoneIds.isEmpty() ? adUnitId : LocalDBUtility.zoneIds.getFirst();
        // There is no load step here, so the button is enabled as soon as the zone is known.
        btn_earn.setEnabled(true);
    }

    @Override
    void showAd() {
        AppLovinInterstitialActivity.show(this, zoneId, this);
    }

    @Override
    String logTitle() {
        return "Play & Earn";
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        tv_earn_status.setText("Ad of zone " + ad.getZoneId());
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Closing the ad is what earns coins here. The fresh setup then updates today's count and
        // the zone.
        creditAd();
        requestAdSetup();
    }
}
