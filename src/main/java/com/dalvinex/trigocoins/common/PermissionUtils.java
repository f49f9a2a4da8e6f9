package com.dalvinex.trigocoins.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

@SuppressLint("NewApi")
public class PermissionUtils {


    /**
     * Check is has all permission boolean.
     *
     * @param permissions the permissions to check
     * @return true if all permission is granted else false
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        //M is API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {

            // On API 23 and up each permission must be granted; an empty list passes, and a null
            // context or array skips the check and returns true.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

        }

        // Below API 23 permissions are granted at install time, so true is returned without
        // checking.
        return true;
    }


    private static boolean checkPermission(Context context, String permission) {

        //M is API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        // Below API 23 install-time grants apply, so true is returned.
        return true;
    }


}
