/*
 * Shrinks a view to zero scale with start and end callbacks, or grows it back to full size, both
 * over DURATION using the view's property animator.
 */
package com.dalvinex.trigocoins.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Scales a view away and back, for reveals.
 */
public class ScalinAnimationUtils {

    private static final long DURATION = 300;

    public interface ScaleCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public static void scaleOut(View view, ScaleCallback callback) {
        // The listener is set on the view's shared ViewPropertyAnimator, which is why scaleIn
        // clears it with null; otherwise the scale-out callbacks would fire again for the
        // scale-in.
        view.animate().scaleX(0f).scaleY(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimationEnd();
            }
        });
    }

    public static void scaleIn(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).setListener(null);
    }
}
