package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for a banner ad: once loaded it shows a plain grey placeholder while not paused.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setVisibility(INVISIBLE);
    }

    /**
     * Only the placeholder text and visibility change here; the SDK's loadAd requests and shows a
     * real ad.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
        setVisibility(VISIBLE);
    }

    public void resume() {
        setEnabled(true);
    }

    /**
     * Only disables the view, unlike the SDK, whose pause halts the ad's processing.
     */
    public void pause() {
        setEnabled(false);
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
