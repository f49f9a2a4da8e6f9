/*
 * Builds a red, centred vertical layout with a randomly chosen splash text and a banner AdView.
 * After SPLASH_MS it opens NavigationDrawerMainActivity with all of this activity's extras and
 * finishes itself.
 */
package com.dalvinex.trigocoins;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The splash a returning user sees when the server asks for it: one of the server's splash texts
 * and an ad, then the main screen with the same profile extras.
 */
public class SplashyAdActivity extends BaseActivity {

    /**
     * Three seconds pass between showing the splash and moving on.
     */
    static final long SPLASH_MS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(CalcUtil.getColor("#CD201F"));

        TextView text = new TextView(this);
        String[] texts = LocalDBUtility.splashTexts;
        // With no texts from the server a fixed tag is shown; otherwise the bounds 0 and length -
        // 1 are passed so the pick stays inside the array.
        text.setText(texts == null ? "#TrigoCoins" : texts[CalcUtil.getRandomInteger(0, texts.length - 1)]);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setTypeface(CalcUtil.getTypeFaceBMS(this));
        layout.addView(text);

        AdView adView = new AdView(this);
        layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        adView.loadAd(new AdRequest.Builder().build());
        setContentView(layout);

        new Handler().postDelayed(() -> {
            Intent main = new Intent(this, NavigationDrawerMainActivity.class);
            // Copying the incoming intent's extras hands the profile values to the main screen
            // unchanged.
            main.putExtras(getIntent());
            startActivity(main);
            // Finishing keeps the splash off the back stack, so Back from the main screen does not
            // return here.
            finish();
        }, SPLASH_MS);
    }
}
