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
import com.nordabex.android.history.adapters.VideosAdapter;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.VideoClickListener;
import com.nordabex.android.history.models.Video;
import com.nordabex.android.history.preferences.AppPreferences;
import android.support.v7.widget.DividerItemDecoration;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists either all videos that have a YouTube link or only the favorites whose object IDs are
 * saved in app preferences. The mode is fixed by the argument given to getInstance.
 */
public class VideosFragment extends AAnalyticsFragment {

    /**
     * Argument key, written in getInstance and read back in initArgs.
     */
    private static final String BUNDLE_IS_FAVORITES = "is_favorites";
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY_VIDEOS = 3;

    public static final String BASIC_TAG = VideosFragment.class.getName();
    /**
     * Set once from the arguments and never changed afterwards.
     */
    private boolean mIsFavorites;
    private VideoClickListener mVideoClickListener;
    private Picasso mPicasso;
    private VideosAdapter mAdapter;
    private MyLocalBroadcaster mBroadcaster;
    @Bind(R.id.rv_fragment_videos) RecyclerView rvVideos;
    @Bind(R.id.pv_fragment_videos) ProgressView pv;
    @Bind(R.id.tv_fragment_videos_empty) TextView tvEmpty;

    public VideosFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of this fragment.
     *
     * @param isFavorites If "true", then the fragment will display the favorite videos,
     *                    otherwise it will display all videos.
     * @return A new instance assigned to the fragment.
     */
    public static VideosFragment getInstance(boolean isFavorites) {
        VideosFragment fragment = new VideosFragment();
        // Put the arguments in a Bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_IS_FAVORITES, isFavorites);
        fragment.setArguments(bundle); // Add the arguments to the fragment.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host Activity must implement both GotPicasso and VideoClickListener. Otherwise the
        // rethrown exception names both interfaces.
        try {
            mPicasso = ((GotPicasso) context).getPicasso();
            mVideoClickListener = (VideoClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + GotPicasso.class.getName()
                    + " and " + VideoClickListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initArgs must come first, because mIsFavorites picks the loader below and decides which
        // broadcast each callback acts on. initVariables must precede setUiSettings and
        // registerReceiver, which use the adapter and mBroadcaster.
        initArgs();
        initVariables();
        setUiSettings();
        if (!mIsFavorites) {
            getVideosFromLocalDb();
        } else {
            getFavoriteVideosFromAppPreferences();
        }
        registerReceiver();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public void onDestroy() {
        // mBroadcaster is created in onActivityCreated, so this relies on that step having run.
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    /**
     * The fragment must be created through getInstance(boolean); without arguments getArguments()
     * returns null and this throws. A missing key reads as false, meaning all videos.
     */
    private void initArgs() {
        // Get the Bundle (arguments).
        Bundle bundle = getArguments();
        // Initialize the variable using the corresponding argument.
        mIsFavorites = bundle.getBoolean(BUNDLE_IS_FAVORITES);
    }

    private void initVariables() {
        // Instantiate the adapter.
        mAdapter = new VideosAdapter(getActivity(), mPicasso, mVideoClickListener);
        // Instantiate the local broadcaster.
        mBroadcaster = new MyLocalBroadcaster(getActivity());
    }

    private void setUiSettings() {
        // 1-Set the LayoutManager of the RecyclerView.
        rvVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 2-Add dividers between the items.
        rvVideos.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // 3-Set the adapter of the RecyclerView.
        rvVideos.setAdapter(mAdapter);
    }

    /**
     * Both update types are subscribed, but each callback reloads only for its own mode. A
     * favorites change never reloads the full list, and the reverse also holds.
     */
    private void registerReceiver() {
        mBroadcaster.subscribeForVideosUpdates()
                .subscribeForFavoriteVideosUpdates()
                .registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
                    @Override
                    protected void onVideosUpdated() {
                        // The reload is skipped whenever Util.isActivityAlive reports false.
                        if (Util.isActivityAlive(VideosFragment.this) && !mIsFavorites) {
                            getVideosFromLocalDb(); // Get videos from the local database.
                        }
                    }

                    @Override
                    protected void onFavoriteVideosUpdated() {
                        if (Util.isActivityAlive(VideosFragment.this) && mIsFavorites) {
                            getFavoriteVideosFromAppPreferences(); // Get the favorite videos.
                        }
                    }
                });
    }

    private void getVideosFromLocalDb() {
        // Get the TAG to display in the Log.
        final String TAG = Util.stringsToPath(BASIC_TAG, "getVideosFromLocalDb");

        // Update the UI.
        showView(SHOW_PROGRESS_VIEW);

        // Set up the Video's query.
        ParseQuery<Video> query = Video.getQuery();
        query.fromLocalDatastore();
        query.addAscendingOrder("sort"); // Order by "sort" field in ascending order.
        // Videos with no youtube_link are left out of the full list.
        query.whereNotEqualTo("youtube_link", null); // Get videos that have a YouTube link.

        // Execute the query.
        query.findInBackground(new FindCallback<Video>() {
            @Override
            public void done(List<Video> videos, ParseException e) {
                // On failure, or on an empty result below, the adapter keeps its previous items;
                // only the empty text is shown.
                if (e != null) {
                    showView(SHOW_EMPTY_VIDEOS);
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                } else {
                    if (videos.size() > 0) {
                        // Clearing first makes a reload replace the list instead of appending to
                        // it.
                        if (mAdapter.getItemCount() > 0) mAdapter.clearData(true);
                        // Add the new videos to the adapter.
                        mAdapter.addData(videos, true);
                        // Update the UI.
                        showView(SHOW_RV);
                    } else {
                        // Update the UI.
                        showView(SHOW_EMPTY_VIDEOS);
                    }
                }
            }
        });
    }

    private void getFavoriteVideosFromAppPreferences() {
        // Get the TAG to display in the Log.
        final String TAG = Util.stringsToPath(BASIC_TAG, "getFavoriteVideosFromAppPreferences");

        // Starts empty, so missing preferences fall through to the empty view below.
        Set<String> favoriteVideosObjectIds = new HashSet<>();

        // Check if there are favorite videos saved in the app preferences.
        if (AppPreferences.hasFavorites(getActivity(), AppPreferences.KEY_FAVORITE_VIDEOS)) {
            // Get the favorite videos from the app preferences using the shared preference key.
            favoriteVideosObjectIds = AppPreferences.getFavorites(getActivity(), AppPreferences.KEY_FAVORITE_VIDEOS);
        }

        // Check if exists some favorite videos in order to make the correspondent query.
        if (favoriteVideosObjectIds.size() > 0) {
            // Update the UI.
            showView(SHOW_PROGRESS_VIEW);

            // Set up the Favorite Video's query.
            ParseQuery<Video> query = Video.getQuery();
            query.fromLocalDatastore();
            // Matching is by objectId, so saved IDs with no local video are simply dropped. Unlike
            // the full list, no "sort" order or link filter is applied.
            query.whereContainedIn("objectId", favoriteVideosObjectIds);

            // Execute the query.
            query.findInBackground(new FindCallback<Video>() {
                @Override
                public void done(List<Video> videos, ParseException e) {
                    if (e != null) {
                        showView(SHOW_EMPTY_VIDEOS);
                        LogUtil.log(TAG, "Error: " + e.getMessage());
                    } else {
                        if (videos.size() > 0) {
                            // Clearing first makes a reload replace the list instead of appending
                            // to it.
                            if (mAdapter.getItemCount() > 0) mAdapter.clearData(true);
                            // Add the new videos to the adapter.
                            mAdapter.addData(videos, true);
                            // Update the UI.
                            showView(SHOW_RV);
                        } else {
                            // Update the UI.
                            showView(SHOW_EMPTY_VIDEOS);
                        }
                    }
                }
            });
        } else {
            // Update the UI if there are no favorite videos.
            showView(SHOW_EMPTY_VIDEOS);
        }
    }

    private void showView(int view) {
        pv.setVisibility(view == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
        // Any other value hides all three views.
        rvVideos.setVisibility(view == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(view == SHOW_EMPTY_VIDEOS ? View.VISIBLE : View.GONE);
    }
}
