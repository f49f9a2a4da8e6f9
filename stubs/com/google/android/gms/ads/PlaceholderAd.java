package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the ads stand-in: the full-screen placeholder that an interstitial or rewarded ad shows;
 * a tap on it closes it.
 */
class PlaceholderAd extends Dialog {

    PlaceholderAd(Context context, String text, Runnable onClosed) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(context);
        view.setText(text + "\n\nTap to close");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setOnDismissListener(d -> onClosed.run());
    }
}
