package com.nordabex.android.history.utils;

import android.os.Build;

/**
 * CompatibilityUtil is for checking the compatibility of what passed to the type of device's APIs.
 */
public class CompatibilityUtil {

    /**
     * Checks if a device supports the API of Lollipop "API_LEVEL_21".
     */
    public static boolean hasLollipopApi(){
        // True on API level 21 and every later level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
