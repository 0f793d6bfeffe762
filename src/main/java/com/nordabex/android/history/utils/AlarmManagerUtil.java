package com.nordabex.android.history.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * AlarmManagerUtil is for managing alarm to repeat an operation.
 */
public class AlarmManagerUtil {
    /**
     * Schedule wake up device using alarm manager to fire the passed pending intent
     * after a delay of time passed in milliseconds and then schedule that pending intent to
     * repeat on a specified time interval passed in milliseconds.
     */
    public static void startScheduleRepeat(Context context,
                                           PendingIntent pendingIntent,
                                           int delayMilliseconds,
                                           int intervalMilliseconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The elapsed-realtime clock matches ELAPSED_REALTIME_WAKEUP and is not moved by
        // wall-clock changes.
        long startTime = SystemClock.elapsedRealtime();
        // A zero or negative delay schedules the first run for now.
        if (delayMilliseconds > 0) {
            startTime += delayMilliseconds;
        }
        // Wakes the device and repeats every interval until stopScheduleRepeat is given an equal
        // PendingIntent.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime,
                intervalMilliseconds, pendingIntent);
    }

    /**
     * Cancels firing a specific pending intent.
     */
    public static void stopScheduleRepeat(Context context,
                                          PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes alarms whose intent matches this PendingIntent by PendingIntent equality.
        alarmManager.cancel(pendingIntent);
    }
}
