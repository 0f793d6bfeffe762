package com.nordabex.android.history.utils;

import android.util.Log;

/**
 * Writes the app's log lines; tags may be longer than 23 characters.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message == null ? "" : message);
    }
}
