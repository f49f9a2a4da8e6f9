package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Replacement for the MDToast library (not served here): a toast whose type only marks its
 * meaning.
 */
public class MDToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int TYPE_SUCCESS = 1;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        // The type is dropped; the MDToast library colours the toast and adds an icon by type.
        return new MDToast(Toast.makeText(context, message, duration));
    }

    public void show() {
        toast.show();
    }
}
