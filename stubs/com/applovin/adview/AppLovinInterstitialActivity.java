package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Stand-in for AppLovin's interstitial screen (not served here): shows a plain placeholder ad for
 * the zone it is started with, and reports its display events through an
 * InterstitialDisplayListener to the listener given to {@link #show}. A tap closes the ad.
 */
public class AppLovinInterstitialActivity extends Activity {

    private static final String EXTRA_ZONE = "zone_id";
    private static AppLovinAdDisplayListener adDisplayListener;

    /** The ad on screen, and whether its display has been reported. */
    AppLovinAdImpl currentAd;
    boolean displayReported;
    private InterstitialDisplayListener displayListener;

    public static void show(Context context, String zoneId, AppLovinAdDisplayListener listener) {
        adDisplayListener = listener;
        context.startActivity(new Intent(context, AppLovinInterstitialActivity.class).putExtra(EXTRA_ZONE, zoneId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Ad\n\nTap to close");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> finish());
        setContentView(view);
        displayListener = new InterstitialDisplayListener(this);
        displayListener.adDisplayed(new AppLovinAdImpl(getIntent().getStringExtra(EXTRA_ZONE)));
    }

    @Override
    public void finish() {
        displayListener.adHidden(currentAd);
        super.finish();
    }

    static void reportDisplayed(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.displayReported = true;
        if (adDisplayListener != null) adDisplayListener.adDisplayed(ad);
    }

    static void reportHidden(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        if (adDisplayListener != null) adDisplayListener.adHidden(ad);
        adDisplayListener = null;
    }
}
