/*
 * Static helpers used around the app's screens: string and list checks, dp-to-pixel conversion,
 * and checks on network, GPS and fragment state. It also has a distance test against a fixed site
 * centre, toasts, locale and layout-direction setters, YouTube id extraction, content-URI-to-path
 * lookup and display rotation in degrees. setLocale changes process-wide and context state, while
 * setLayoutDirection touches only one window.
 */
package com.nordabex.android.history.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.nordabex.android.history.preferences.AppPreferences;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small static helpers shared by every part of the app.
 */
public class Util {

    // The site's centre (the same coordinates as the contact page's map) and the radius, in
    // metres, inside which a user counts as on site.
    private static final double JEDDAH_LAT = 21.504889;
    private static final double JEDDAH_LNG = 39.182953;
    private static final float JEDDAH_RADIUS_METERS = 5000f;

    /**
     * Group 1 is the 11 letters, digits, _ or - that follow youtu.be/, a v= query parameter,
     * /embed/ or /v/.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/)([A-Za-z0-9_-]{11})");

    /**
     * Joins the parts into a log tag such as "Class/method".
     */
    public static String stringsToPath(String... parts) {
        // Example: ("Util", "log") gives "Util/log", and no parts give "".
        return TextUtils.join("/", parts);
    }

    public static boolean isStringNotNull(String string) {
        // A string made only of spaces still counts as not null.
        return string != null && !string.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static int convertDpiToPixels(Context context, int dp) {
        // Multiplies dp by the display density and rounds. For example, 15 dp at density 1.5 is
        // 22.5, which becomes 23 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when the device has no default network, which counts as no connection.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True while the fragment's views may be touched from an asynchronous callback.
     */
    public static boolean isActivityAlive(Fragment fragment) {
        // Unlike isFragmentOk, this rejects a finishing activity but accepts a fragment that is
        // being removed. It also dereferences the fragment, so the fragment must not be null.
        return fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static boolean isFragmentOk(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && fragment.getActivity() != null;
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on does not make this true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isUserInJeddahRadius(Location location) {
        if (location == null) {
            return false;
        }
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0]. A distance of exactly
        // 5000 m counts as inside.
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), JEDDAH_LAT, JEDDAH_LNG, distance);
        return distance[0] <= JEDDAH_RADIUS_METERS;
    }

    public static void showLongNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        // Changes the default locale for the whole process, then rewrites the resources'
        // configuration in place. Later lookups on these resources then use the new language, with
        // the layout direction the locale implies.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void setLayoutDirection(Activity activity, Locale locale) {
        // Sets only this window's root view and leaves resources and the default locale as they
        // are.
        activity.getWindow().getDecorView().setLayoutDirection(
                TextUtils.getLayoutDirectionFromLocale(locale));
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The app's language code ("ar", "en" or "fr"), as saved in the preferences.
     */
    public static String findCurrentLocale(Context context) {
        return AppPreferences.getLanguageLocale(context);
    }

    public static String getCurrLanguage(Context context) {
        // Returns the same value as findCurrentLocale.
        return findCurrentLocale(context);
    }

    /**
     * Takes the video id from a watch, youtu.be or embed link; null when there is none.
     */
    public static String getYoutubeIdFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // Uses find, not matches, so the id may sit anywhere in the URL and the first candidate
        // wins. For example, "...watch?v=abcdefghijk&list=x" gives "abcdefghijk".
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        // file: URIs already carry the path. Any other URI is asked for its DATA column through
        // the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when the query has no row, and the cursor is closed on every exit path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    public static int getActivityDegrees(Activity activity) {
        // ROTATION_0 and any unlisted value both fall through to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
