/*
 * Loads the About sections from the Parse local datastore, sorted ascending by "sort", and shows
 * them in a vertical list. onCreateView only binds the views. onActivityCreated builds the adapter
 * and starts the background query. The query's callback hides the spinner and shows either the
 * list or the empty text. Because the query reads only the local store, the screen shows whatever
 * was pinned earlier, and nothing if nothing was pinned.
 */
package com.nordabex.android.history.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.adapters.AboutAdapter;
import com.nordabex.android.history.models.About;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.widget.ProgressView;

import java.util.List;

/**
 * Lists the About sections pinned by SynchronizeAboutService, in sort order.
 */
public class AboutFragment extends AAnalyticsFragment {

    /**
     * Serves both as the analytics screen name and as the prefix of the log tag built in
     * getAboutFromLocalDb.
     */
    public static final String BASIC_TAG = AboutFragment.class.getName();

    private AboutAdapter mAdapter;
    private RecyclerView rvAbout;
    private ProgressView pv;
    private TextView tvEmpty;

    public AboutFragment() {
        // Required empty public constructor
    }

    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        rvAbout = (RecyclerView) view.findViewById(R.id.rv_fragment_about);
        pv = (ProgressView) view.findViewById(R.id.pv_fragment_about);
        tvEmpty = (TextView) view.findViewById(R.id.tv_fragment_about_empty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new AboutAdapter(getActivity());
        rvAbout.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAbout.setAdapter(mAdapter);
        getAboutFromLocalDb();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void getAboutFromLocalDb() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getAboutFromLocalDb");
        pv.setVisibility(View.VISIBLE);
        ParseQuery<About> query = About.getQuery();
        query.fromLocalDatastore();
        query.addAscendingOrder("sort");
        query.findInBackground(new FindCallback<About>() {
            @Override
            public void done(List<About> sections, ParseException e) {
                // The callback runs once the query finishes, which can be after the fragment has
                // left its activity. Touching the views then would act on a dead screen, so it
                // returns early.
                if (!Util.isActivityAlive(AboutFragment.this)) {
                    return;
                }
                pv.setVisibility(View.GONE);
                if (e != null) {
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                }
                // An error is handled like an empty result, so a failed query shows the empty
                // text. Testing e first keeps sections from being read when the query failed.
                boolean hasSections = e == null && !sections.isEmpty();
                if (hasSections) {
                    mAdapter.addData(sections, true);
                }
                rvAbout.setVisibility(hasSections ? View.VISIBLE : View.GONE);
                tvEmpty.setVisibility(hasSections ? View.GONE : View.VISIBLE);
            }
        });
    }
}
