/*
 * Shows tours from the Parse local datastore in a vertical list and switches between a progress
 * view, the list and an empty message. The host activity supplies Picasso and the click listener
 * in onAttach. onActivityCreated then builds the adapter and broadcaster, wires the RecyclerView,
 * subscribes to tour updates and runs the first query. Each later tour-update broadcast reruns
 * that query until onDestroy unregisters it.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.adapters.ToursAdapter;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.TourClickListener;
import com.nordabex.android.history.models.Tour;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.List;

public class ToursFragment extends AAnalyticsFragment {

    /**
     * Modes for showView. Each value makes exactly one of the three views visible, and any other
     * value hides all three.
     */
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY_TOURS = 3;

    public static final String BASIC_TAG = ToursFragment.class.getName();
    private TourClickListener mTourClickListener;
    private Picasso mPicasso;
    private ToursAdapter mAdapter;
    private MyLocalBroadcaster mBroadcaster;
    @Bind(R.id.rv_fragment_tours) RecyclerView rvTours;
    @Bind(R.id.pv_fragment_tours) ProgressView pv;
    @Bind(R.id.tv_fragment_tours_empty) TextView tvEmpty;

    public ToursFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of this fragment.
     *
     * @return A new instance assigned to the fragment.
     */
    public static ToursFragment getInstance() {
        return new ToursFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tours, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * onAttach runs before onActivityCreated, so both fields are set when initVariables hands them
     * to the adapter. An activity that does not implement both interfaces fails here with a
     * message naming them.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            mPicasso = ((GotPicasso) context).getPicasso();
            mTourClickListener = (TourClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + GotPicasso.class.getName()
                    + " and " + TourClickListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setUiSettings needs mAdapter, and registerReceiver needs
        // mBroadcaster, and initVariables creates both.
        initVariables();
        setUiSettings();
        registerReceiver();
        getToursFromLocalDb();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public void onDestroy() {
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initVariables() {
        // Instantiate the adapter.
        mAdapter = new ToursAdapter(getActivity(), mPicasso, mTourClickListener);
        // Instantiate the local broadcaster.
        mBroadcaster = new MyLocalBroadcaster(getActivity());
    }

    private void setUiSettings() {
        // 1-Set the LayoutManager of the RecyclerView.
        rvTours.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 2-Set the adapter of the RecyclerView.
        rvTours.setAdapter(mAdapter);
    }

    private void registerReceiver() {
        mBroadcaster.subscribeForToursUpdates().registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
            @Override
            protected void onToursUpdated() {
                getToursFromLocalDb(); // Get tours from the local database.
            }
        });
    }

    /**
     * Shows progress, then asynchronously loads all locally stored tours ordered by sort. The
     * callback either refills the adapter or shows the empty message.
     */
    private void getToursFromLocalDb() {
        // Get the TAG to display in the Log.
        final String TAG = Util.stringsToPath(BASIC_TAG, "getToursFromLocalDb");

        // Update the UI.
        showView(SHOW_PROGRESS_VIEW);

        // Set up the Tour's query.
        ParseQuery<Tour> query = Tour.getQuery();
        query.fromLocalDatastore();
        query.addAscendingOrder("sort"); // Order by "sort" field in ascending order.

        // Execute the query.
        query.findInBackground(new FindCallback<Tour>() {
            @Override
            public void done(List<Tour> tours, ParseException e) {
                // An error is shown like an empty result. The adapter keeps its previous items,
                // but they stay hidden.
                if (e != null) {
                    showView(SHOW_EMPTY_TOURS);
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                } else {
                    if (tours.size() > 0) {
                        // Clearing first makes a reload replace the list rather than append to it.
                        // For example, 5 shown tours and 6 now stored leave 6 items, not 11.
                        if (mAdapter.getItemCount() > 0) mAdapter.clearData(true);
                        // Add the new tours to the adapter.
                        mAdapter.addData(tours, true);
                        // Update the UI.
                        showView(SHOW_RV);
                    } else {
                        // Update the UI.
                        showView(SHOW_EMPTY_TOURS);
                    }
                }
            }
        });
    }

    /**
     * Example: showView(SHOW_EMPTY_TOURS) sets pv and rvTours to GONE, so they take no layout
     * space, and shows tvEmpty.
     */
    private void showView(int view) {
        pv.setVisibility(view == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
        rvTours.setVisibility(view == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(view == SHOW_EMPTY_TOURS ? View.VISIBLE : View.GONE);
    }
}
