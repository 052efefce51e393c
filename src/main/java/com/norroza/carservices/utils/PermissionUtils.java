/*
 * Checks whether a set of runtime permissions is fully granted.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /** True when any of the permissions is not granted. */
    public static boolean isPermissionDenied(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list has nothing missing and gives
        // false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
