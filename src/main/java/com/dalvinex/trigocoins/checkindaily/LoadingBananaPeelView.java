package com.dalvinex.trigocoins.checkindaily;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of three states over its content (its first child): loading, the content, or the
 * banana peel that stands for an error and asks for a tap to retry.
 */
public class LoadingBananaPeelView extends FrameLayout {

    /** Whether the content of the last such view is showing. */
    public static boolean rContentShowed;

    private View content, loading, peel;

    public LoadingBananaPeelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the only child from the layout. The other two are added after it, so
        // index 0 stays the content.
        content = getChildAt(0);
        loading = new ProgressBar(getContext());
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView banana = new TextView(getContext());
        banana.setText("Oops! We slipped on a banana peel.\nTap to try again");
        banana.setGravity(Gravity.CENTER);
        banana.setTextColor(Color.BLACK);
        banana.setBackgroundColor(Color.rgb(255, 225, 53));
        banana.setPadding(48, 48, 48, 48);
        peel = banana;
        addView(peel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Loading is the starting state until a caller switches.
        showLoading();
    }

    public void showLoading() {
        show(loading);
    }

    public void showBananaPeel() {
        show(peel);
    }

    public void showContent() {
        show(content);
    }

    private void show(View shown) {
        // Exactly one of the three is visible. The others are GONE, so they take no space.
        for (View v : new View[]{content, loading, peel}) {
            v.setVisibility(v == shown ? VISIBLE : GONE);
        }
        // Static, so it reflects whichever view of this kind changed state last.
        rContentShowed = shown == content;
    }
}
