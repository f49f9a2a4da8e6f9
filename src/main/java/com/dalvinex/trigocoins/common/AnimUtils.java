/*
 * Provides two view animations built from TranslateAnimation: a single reversed sideways nudge
 * that can report to a listener, and a faster repeated shake.
 */
package com.dalvinex.trigocoins.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Small tap and attention animations.
 */
public class AnimUtils {

    /**
     * A short sideways nudge, as feedback for a tap.
     */
    public static void pan(View view) {
        panWithCallback(view, null);
    }

    public static void panWithCallback(View view, Animation.AnimationListener listener) {
        Animation pan = new TranslateAnimation(0, 12, 0, 0);
        pan.setDuration(150);
        // Repeating once in reverse slides the view 12 pixels right over 150 ms and back over
        // another 150 ms, 300 ms in all.
        pan.setRepeatMode(Animation.REVERSE);
        pan.setRepeatCount(1);
        pan.setAnimationListener(listener);
        view.startAnimation(pan);
    }

    public static void shake(View view) {
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(600);
        // CycleInterpolator(4) swings the 10-pixel offset back and forth four times within the 600
        // ms.
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
