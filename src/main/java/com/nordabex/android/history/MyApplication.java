/*
 * Registers the Parse model subclasses and starts Parse with its local datastore, using the app
 * id, client key and server URL from string resources. It then sets the default font for the saved
 * language and starts each of the twelve content sync services at once. Each service is also
 * scheduled through AlarmManagerUtil to run again every hour. One analytics Tracker is created on
 * first request and kept for the process, so every caller of getDefaultTracker shares it.
 * resetFonts reads the saved language each time it runs, so calling it again applies a newly saved
 * language.
 */
package com.nordabex.android.history;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nordabex.android.history.models.About;
import com.nordabex.android.history.models.AlbumDao;
import com.nordabex.android.history.models.Category;
import com.nordabex.android.history.models.News;
import com.nordabex.android.history.models.Photo;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.models.Selfie;
import com.nordabex.android.history.models.Snap;
import com.nordabex.android.history.models.Sponsor;
import com.nordabex.android.history.models.SponsorTypeDao;
import com.nordabex.android.history.models.Timer;
import com.nordabex.android.history.models.Tour;
import com.nordabex.android.history.models.Video;
import com.nordabex.android.history.models.Winner;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.SynchronizeAboutService;
import com.nordabex.android.history.services.SynchronizeAlbumsService;
import com.nordabex.android.history.services.SynchronizeCategoriesService;
import com.nordabex.android.history.services.SynchronizeNewsService;
import com.nordabex.android.history.services.SynchronizePhotosService;
import com.nordabex.android.history.services.SynchronizePlacesService;
import com.nordabex.android.history.services.SynchronizeSelfiesService;
import com.nordabex.android.history.services.SynchronizeSponsorTypesService;
import com.nordabex.android.history.services.SynchronizeSponsorsService;
import com.nordabex.android.history.services.SynchronizeTimersService;
import com.nordabex.android.history.services.SynchronizeToursService;
import com.nordabex.android.history.services.SynchronizeVideosService;
import com.nordabex.android.history.utils.AlarmManagerUtil;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up Parse with its local datastore, the fonts and analytics, and keeps the content in
 * sync with the server.
 */
public class MyApplication extends Application {

    // Content is synced at start and then every hour.
    private static final int SYNC_INTERVAL_MILLIS = 60 * 60 * 1000;

    /**
     * Null until the first getDefaultTracker call, then reused for the life of the process.
     */
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Parse expects subclasses to be registered before Parse.initialize, so that fetched and
        // pinned objects come back as these model types instead of plain ParseObject.
        ParseObject.registerSubclass(About.class);
        ParseObject.registerSubclass(AlbumDao.class);
        ParseObject.registerSubclass(Category.class);
        ParseObject.registerSubclass(News.class);
        ParseObject.registerSubclass(Photo.class);
        ParseObject.registerSubclass(Place.class);
        ParseObject.registerSubclass(Selfie.class);
        ParseObject.registerSubclass(Snap.class);
        ParseObject.registerSubclass(Sponsor.class);
        ParseObject.registerSubclass(SponsorTypeDao.class);
        ParseObject.registerSubclass(Timer.class);
        ParseObject.registerSubclass(Tour.class);
        ParseObject.registerSubclass(Video.class);
        ParseObject.registerSubclass(Winner.class);
        // enableLocalDataStore lets objects be pinned and queried on the device without a network
        // round trip.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        // saveInBackground returns at once, so startup does not wait on the network for the
        // installation record.
        ParseInstallation.getCurrentInstallation().saveInBackground();

        // Runs here, before any activity exists, so the default font is already set for the first
        // screen.
        resetFonts();

        // The position of each intent in this array is used below as its PendingIntent request
        // code.
        Intent[] syncIntents = {
                SynchronizeAboutService.getIntent(this), SynchronizeAlbumsService.getIntent(this),
                SynchronizeCategoriesService.getIntent(this), SynchronizeNewsService.getIntent(this),
                SynchronizePhotosService.getIntent(this), SynchronizePlacesService.getIntent(this),
                SynchronizeSelfiesService.getIntent(this), SynchronizeSponsorTypesService.getIntent(this),
                SynchronizeSponsorsService.getIntent(this), SynchronizeTimersService.getIntent(this),
                SynchronizeToursService.getIntent(this), SynchronizeVideosService.getIntent(this)};
        // Each service is started now and also scheduled to repeat, with its array index i as its
        // own request code.
        for (int i = 0; i < syncIntents.length; i++) {
            startService(syncIntents[i]);
            // The first alarm delay and the repeat interval are both 60 * 60 * 1000 = 3,600,000
            // ms, because the startService call above already covers the run at launch.
            AlarmManagerUtil.startScheduleRepeat(this, PendingIntent.getService(this, i, syncIntents[i], 0),
                    SYNC_INTERVAL_MILLIS, SYNC_INTERVAL_MILLIS);
        }
    }

    /**
     * The Google Analytics tracker, created on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        // The method is synchronized, so two threads calling it for the first time at once still
        // create only one tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }

    /**
     * Makes the font of the saved language the default one.
     */
    public void resetFonts() {
        // Only the locale "ar" gets the full-width DejaVuSans. Any other saved value, including
        // null, gets the condensed variant, because "ar".equals(null) is false.
        String font = "ar".equals(AppPreferences.getLanguageLocale(this))
                ? "fonts/DejaVuSans.ttf" : "fonts/DejaVuSansCondensed.ttf";
        // initDefault replaces Calligraphy's global configuration. The fontPath attribute lets a
        // single view in a layout override the default font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(font)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
