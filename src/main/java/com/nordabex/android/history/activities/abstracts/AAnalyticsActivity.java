package com.nordabex.android.history.activities.abstracts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordabex.android.history.MyApplication;

/**
 * Sends one screen view, named by getScreenName, each time the activity is created.
 */
public abstract class AAnalyticsActivity extends AppCompatActivity {

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName(getScreenName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * @return Tracker tool for analytics
     */
    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * Every activity returns its own screen name.
     */
    protected abstract String getScreenName();
}
