/*
 * A text view that, when inflated from a layout, replaces its font with CalcUtil.getTypeFace.
 */
package com.dalvinex.trigocoins.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's font.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Only the layout-inflation constructor exists, so the view cannot be created from a context
     * alone.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CalcUtil.getTypeFace(context));
    }
}
