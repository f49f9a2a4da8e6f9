package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Google sign-in button: a white button with its label in a TextView child.
 */
public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("Sign in");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 32, 0, 32);
        setBackgroundColor(Color.WHITE);
        addView(label);
    }

    /** The stand-in's sign-in carries whatever account the host delivers, so no scope is shown. */
    public void setScopes(Scope[] scopes) {
    }

    /**
     * Only the minimum height changes here; Play services also changes the button's width and
     * label for each size.
     */
    public void setSize(int size) {
        setMinimumHeight(size == SIZE_STANDARD ? 96 : 128);
    }
}
