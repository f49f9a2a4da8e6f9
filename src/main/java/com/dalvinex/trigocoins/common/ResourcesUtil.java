/*
 * Static shortcuts that look up drawables, strings, colors, color state lists and dimensions
 * through the application context held by MyApplication. Both fields are filled once, when the
 * class loads, so MyApplication.getInstance() must already return an instance before any method
 * here is first called. After that, every lookup uses that same context and its theme.
 */
package com.dalvinex.trigocoins.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dalvinex.trigocoins.utilities.MyApplication;

@SuppressWarnings("deprecation")
public class ResourcesUtil {

    private static Context context = MyApplication.getInstance().getApplicationContext();
    private static Resources.Theme theme = MyApplication.getInstance().getApplicationContext().getTheme();


    /**
     * Uses the theme-aware getDrawable overload from API 21 onward, so theme attributes inside the
     * drawable resolve against the application theme. Older versions use the single-argument form.
     */
    public static Drawable getDrawableById(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, theme);
        } else {
            return context.getResources().getDrawable(id);
        }
    }


    public static String getString(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getString(id);
        } else {
            return context.getResources().getString(id);
        }
    }


    public static int getColor(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }


    public static ColorStateList getColorStateList(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getColorStateList(id);
        } else {
            return context.getResources().getColorStateList(id);
        }
    }


    public static float getDimen(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDimension(id);
        } else {
            return context.getResources().getDimension(id);
        }
    }


}
