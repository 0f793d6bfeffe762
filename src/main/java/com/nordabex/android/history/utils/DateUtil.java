package com.nordabex.android.history.utils;

import android.content.Context;

import com.nordabex.android.history.R;
import com.nordabex.android.history.models.Timer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * DateUtil is for applying a basic operation on Date.
 */
public class DateUtil {

    /**
     * Converts a date into string (day of week, month, day, hour, mini, am or pm).
     */
    public static String convertDateToString(Date date) {
        // EEE and LLL are the weekday and standalone month names in the default locale, hh is the
        // 12-hour hour, and a is the am/pm marker. EEE, not the standalone ccc, because Java's
        // SimpleDateFormat, which this app also runs on, has no 'c'.
        String outputPattern = "EEE, LLL d, hh:mm a";
        SimpleDateFormat outputFormat =
                new SimpleDateFormat(outputPattern, Locale.getDefault());
        return outputFormat.format(date);
    }

    /**
     * Converts due dates of timers in a timers list into a list of milliseconds.
     */
    public static List<Long> convertTimersDatesIntoMillis(List<Timer> timersList) {
        List<Long> timersDatesInMillis = new ArrayList<>();
        for (Timer timer : timersList) {
            // Every timer needs a non-null due date. Output order follows the input list, keeping
            // indexes aligned with titles.
            Long dateInMillis = timer.getDueDate().getTime();
            timersDatesInMillis.add(dateInMillis);
        }
        return timersDatesInMillis;
    }

    /**
     * Converts passed time in milliseconds into readable string form according
     * to the suitable time value.
     */
    public static String convertTimeInMillisToString(long timeInMillis, Context context) {
        String timeString;

        // Anything under a minute, including zero and negative values, is shown as 1 minute, never
        // 0.
        if (timeInMillis < 60000L) {
            timeString = String.format("1 %s", context.getResources().getString(R.string.tv_view_time_counter_minutes));
        } else if (timeInMillis < 3600000L) {
            // Integer division truncates, so 119999 ms gives 1 minute.
            long time = timeInMillis / 60000L;
            timeString = String.format("%s %s", String.valueOf(time),
                    context.getResources().getString(R.string.tv_view_time_counter_minutes));
        } else if (timeInMillis < 86400000L) {
            long time = timeInMillis / 3600000L;
            timeString = String.format("%s %s", String.valueOf(time),
                    context.getResources().getString(R.string.tv_notification_hours));
        } else if (timeInMillis < 2678400000L) {
            long time = timeInMillis / 86400000L;
            timeString = String.format("%s %s", String.valueOf(time),
                    context.getResources().getString(R.string.tv_notification_days));
        } else if (timeInMillis < 31536000000L) {
            long time = timeInMillis / 2678400000L;
            timeString = String.format("%s %s", String.valueOf(time),
                    context.getResources().getString(R.string.tv_notification_months));
        } else {
            long time = timeInMillis / 31536000000L;
            timeString = String.format("%s %s", String.valueOf(time),
                    context.getResources().getString(R.string.tv_notification_years));
        }

        return timeString;
    }

    /**
     * Gets the time when the day begins.
     * @return date-time of the start of the day time.
     */
    public static Date getStartOfDay(Date dateToStartOfDay) {
        // Uses the default time zone and locale, so "day" means the device's local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateToStartOfDay);
        // HOUR_OF_DAY is the 24-hour field, so 0 means midnight without regard to am/pm.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Gets the time when the day ends.
     * @return date-time of the end of the day time.
     */
    public static Date getEndOfDay(Date dateToEndOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateToEndOfDay);
        // Last millisecond of the same local day. Paired with getStartOfDay, it bounds an
        // inclusive range.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
