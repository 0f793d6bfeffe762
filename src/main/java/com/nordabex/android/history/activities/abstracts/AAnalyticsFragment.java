package com.nordabex.android.history.activities.abstracts;

import android.app.Fragment;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordabex.android.history.MyApplication;

public abstract class AAnalyticsFragment extends Fragment {
    /**
     * @see Fragment#onActivityCreated(Bundle)
     *
     * Initiate tracker at the beginning of the lifecycle when the activity
     * is created, so accessing it from onStart() won't be null
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The tracker is only assigned here, so getTracker returns null before onActivityCreated
        // has run.
        super.onActivityCreated(savedInstanceState);

        //retrieve tracker
        final MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        //sent to analytics
        mTracker.setScreenName(getScreenName());
        // One screen-view hit is sent each time onActivityCreated runs. It is tagged with the
        // subclass's getScreenName.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @SuppressWarnings("unused")
    public static final String BASIC_TAG = AAnalyticsFragment.class.getName();
    private Tracker mTracker;

    /**
     * @return Tracker tool for analytics
     */
    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * Every Fragment should override this function and
     * return the screen name according to the fragment that
     * extends AAnalyticsFragment
     */
    protected abstract String getScreenName();
}
