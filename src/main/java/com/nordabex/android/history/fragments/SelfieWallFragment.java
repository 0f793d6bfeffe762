/*
 * Shows a wall of selfies read from the Parse local datastore, newest first, and switches between
 * a progress view, the list and an empty-message text. A local broadcast about selfie updates
 * reloads the list. While the fragment is resumed, the last known location sets a flag that
 * decides whether the take-selfie button opens the camera activity or shows a dialog. A photo path
 * that comes back from that activity is queued as a pending selfie in preferences, and the upload
 * service is started to send it. onCreateView must bind the views before onActivityCreated uses
 * them, and each onResume subscription is ended in onPause.
 */
package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.TakeSelfieActivity;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.PendingSelfie;
import com.nordabex.android.history.models.Selfie;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.UploadSelfieService;
import com.nordabex.android.history.ui.SelfiesRecyclerView;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.List;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;
import rx.functions.Action1;

public class SelfieWallFragment extends AAnalyticsFragment {

    public static final String BASIC_TAG = SelfieWallFragment.class.getName();

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_SELFIE = 1;

    @Bind(R.id.rv_fragment_selfie_wall)SelfiesRecyclerView rv;
    @Bind(R.id.fab_fragment_selfie_wall_take_selfie)FloatingActionButton fabTakeSelfie;
    @Bind(R.id.pv_fragment_selfie_wall) ProgressView pv;
    @Bind(R.id.tv_fragment_selfie_wall_empty) TextView tvEmpty;

    /**
     * Flags for showView: each one makes exactly one of the three views visible and hides the
     * other two.
     */
    private static final int SHOW_RV    = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY_PHOTOS  = 3;

    private MyLocalBroadcaster mBroadcaster;
    private Location mLastKnownLocation;
    private Subscription mSubscription;
    /**
     * Stays false until a location arrives, so a click with GPS enabled shows the
     * away-from-location dialog until then.
     */
    private boolean mIsInJeddahRadius;

    public static SelfieWallFragment getInstance(){
        return new SelfieWallFragment();
    }

    public SelfieWallFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selfie_wall, container, false);
        // Fills rv, fabTakeSelfie, pv and tvEmpty, which initListeners and getSelfiesFromLocalDb
        // use in onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run first because registerReceiver calls methods on the broadcaster
        // that it creates.
        initVariables();
        initListeners();
        registerReceiver();
        getSelfiesFromLocalDb();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELFIE && data != null) { // TODO check return result_ok
            // The path of the taken photo comes back as an extra under
            // TakeSelfieActivity.BUNDLE_PHOTO_PATH.
            String selfiePath = data.getStringExtra(TakeSelfieActivity.BUNDLE_PHOTO_PATH);

            // Queue the selfie as pending and let the upload service pick it up.
            AppPreferences.addPendingObject(getActivity(), new PendingSelfie(selfiePath, ".jpg"), AppPreferences.KEY_PENDING_SELFIES);
            getActivity().startService(UploadSelfieService.getIntent(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getActivity());
        // A new subscription is made on each resume and replaces the field, which onPause then
        // unsubscribes.
        mSubscription = locationProvider.getLastKnownLocation().subscribe(new Action1<Location>() {
            @Override
            public void call(Location location) {
                mLastKnownLocation = location;
                // Each location that arrives recomputes the radius flag that the take-selfie
                // button reads.
                mIsInJeddahRadius = Util.isUserInJeddahRadius(mLastKnownLocation);

                LogUtil.log(BASIC_TAG, "Lat "+location.getLatitude() + "Lng "+location.getLongitude());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Without a location the selfie button keeps asking for one.
                LogUtil.log(BASIC_TAG, "Location error: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onPause() {
        // Ends the subscription made in onResume, so no location updates the fields while paused.
        mSubscription.unsubscribe();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onActivityCreated, so update broadcasts stop reaching
        // this fragment.
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initVariables() {
        mBroadcaster    = new MyLocalBroadcaster(getActivity());
    }

    private void initListeners() {
        fabTakeSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: GPS off gives the enable-GPS dialog, then outside the
                // radius gives the away dialog, and only otherwise the camera activity opens.
                if (!Util.isGPSEnabled(getActivity())) {
                    showUnknownLocationMessage();
                } else if (!mIsInJeddahRadius) {
                    showAwayFromLocationMessage();
                } else {
                    startActivityForResult(TakeSelfieActivity.getIntent(getActivity()), REQUEST_SELFIE);
                }
            }
        });
    }

    private void registerReceiver() {
        mBroadcaster.subscribeForSelfiesUpdates().registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
            @Override
            protected void onSelfiesUpdated() {
                // Each selfie-update broadcast runs the full local query again and redraws the
                // list.
                getSelfiesFromLocalDb();
            }
        });
    }

    private void getSelfiesFromLocalDb() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getSelfiesFromLocalDb");

        // Shows the progress view while the background query runs, until the callback switches to
        // the list or the empty text.
        showView(SHOW_PROGRESS_VIEW);

        ParseQuery<Selfie> query = Selfie.getQuery();
        query.fromLocalDatastore();
        // Sorts by creation time, newest first.
        query.addDescendingOrder("createdAt");
        query.findInBackground(new FindCallback<Selfie>() {
            @Override
            public void done(List<Selfie> objects, ParseException e) {
                // A query error and an empty result both end on the empty text; only the log
                // message differs.
                if (e != null) {
                    showView(SHOW_EMPTY_PHOTOS);
                    LogUtil.log(Log.ERROR, TAG, "Error: " + e.getMessage());
                } else if (!Util.isListNotEmpty(objects)) {
                    showView(SHOW_EMPTY_PHOTOS);
                    LogUtil.log(TAG, "No objects available");
                } else {
                    // The first result is added to an empty list; later results replace the data
                    // already shown.
                    if (rv.isEmpty()) {
                        rv.addData(objects, true);
                    } else {
                        rv.resetData(objects, true);
                    }

                    showView(SHOW_RV);
                }
            }
        });
    }

    /**
     * For example, SHOW_RV makes rv visible and sets pv and tvEmpty to GONE; a flag other than the
     * three constants hides all three.
     */
    private void showView(int flag) {
        pv.setVisibility(flag == SHOW_PROGRESS_VIEW ?
                View.VISIBLE : View.GONE);

        rv.setVisibility(flag == SHOW_RV ?
                View.VISIBLE : View.GONE);

        tvEmpty.setVisibility(flag == SHOW_EMPTY_PHOTOS ?
                View.VISIBLE : View.GONE);
    }

    private void showUnknownLocationMessage() {
        // Builds a dialog with a title, a message and a single OK action that only closes it.
        final Dialog dialog = new SimpleDialog.Builder() {
        }.message(getString(R.string.dialog_enable_gps_msg))
         .title(getString(R.string.dialog_enable_gps_title))
         .positiveAction(getString(R.string.dialog_button_ok)).build(getActivity());

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showAwayFromLocationMessage() {
        // Same dialog shape as the GPS message, with the away-from-location texts.
        final Dialog dialog = new SimpleDialog.Builder() {
        }.message(getString(R.string.dialog_selfie_away_location_msg))
         .title(getString(R.string.dialog_selfie_away_location_title))
         .positiveAction(getString(R.string.dialog_button_ok)).build(getActivity());

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
