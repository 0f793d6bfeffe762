/*
 * Lists news items kept in the Parse local datastore: either all of them, or only those whose
 * object ids are saved as favorites in the app preferences, as chosen by the flag passed to
 * getInstance. onActivityCreated reads the flag, builds the adapter and broadcaster, configures
 * the list and loads the matching news. It then subscribes to local broadcasts that reload the
 * list when news or favorites change. Every load routes through showView, which leaves one of the
 * progress view, list and empty text visible at a time. The hosting activity must provide the
 * Picasso instance and the click listener handed to the adapter.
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
import com.nordabex.android.history.adapters.NewsAdapter;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.NewsClickListener;
import com.nordabex.android.history.models.News;
import com.nordabex.android.history.preferences.AppPreferences;
import android.support.v7.widget.DividerItemDecoration;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsFragment
        extends AAnalyticsFragment
{

    public static final String BASIC_TAG = NewsFragment.class.getName();
    private static final String BUNDLE_IS_FAVORITES = "is_favorites";
    /**
     * View states for showView; each constant selects the single view left visible.
     */
    private static final int    SHOW_RV              = 1;
    private static final int    SHOW_PROGRESS_VIEW   = 2;
    private static final int    SHOW_EMPTY_NEWS      = 3;

    @Bind(R.id.rv_fragment_news)
    RecyclerView      rvNews;
    @Bind(R.id.pv_fragment_news)
    ProgressView      pv;
    @Bind(R.id.tv_fragment_news_empty)
    TextView          tvEmpty;
    private NewsAdapter      mAdapter;
    /**
     * Set once from the arguments. It decides which query loads the list, which broadcast triggers
     * a reload and which empty text is shown.
     */
    private boolean          mIsFavorites;
    private Picasso          mPicasso;
    private NewsClickListener mNewsClickListener;
    private MyLocalBroadcaster mBroadcaster;

    public static NewsFragment getInstance(boolean isFavorites)
    {
        NewsFragment fragment = new NewsFragment();
        //Set args
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_IS_FAVORITES, isFavorites);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            mPicasso = ((GotPicasso) activity).getPicasso();
            // Both casts sit in one try block, so lacking either interface yields the same
            // exception, whose message names both.
            mNewsClickListener = ((NewsClickListener) activity);
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement "
                                                 + GotPicasso.class.getName()
                                                 + " and "
                                                 + NewsClickListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // initArgs and initVariables must precede setUiSettings, which reads mIsFavorites for the
        // empty text and attaches mAdapter. The first load runs before the receiver is registered.
        initArgs();
        initVariables();
        setUiSettings();

        if (!mIsFavorites)
        {
            getNewsFromLocalDb();
        }
        else
        {
            getFavoriteNewsFromAppPreferences();
        }
        registerReceiver();
    }

    @Override
    protected String getScreenName()
    {
        return BASIC_TAG;
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration made in onActivityCreated, so the receiver does not outlive
        // the fragment.
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initArgs()
    {
        mIsFavorites = getArguments().getBoolean(BUNDLE_IS_FAVORITES);
    }

    private void initVariables()
    {
        mAdapter = new NewsAdapter(getActivity(), mPicasso, mNewsClickListener);
        mBroadcaster = new MyLocalBroadcaster(getActivity());
    }

    private void setUiSettings()
    {
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNews.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvNews.setAdapter(mAdapter);
        tvEmpty.setText(mIsFavorites ? getString(R.string.empty_favorite_news) : getString(R.string.empty_news));
    }

    private void registerReceiver()
    {
        // Subscribes to both update kinds on one broadcaster. Each callback ignores the event that
        // does not match the current mode, so a favorites list reloads only on favorite changes
        // and the full list only on news changes.
        mBroadcaster.subscribeForNewsUpdates()
                .subscribeForFavoriteNewsUpdates()
                .registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback()
                {
                    @Override
                    protected void onNewsUpdated()
                    {
                        // Broadcasts may arrive after the activity is gone, when the views can no
                        // longer be updated.
                        if (Util.isActivityAlive(NewsFragment.this))
                        {
                            if (!mIsFavorites)
                            {
                                getNewsFromLocalDb();
                            }
                        }
                    }

                    @Override
                    protected void onFavoriteNewsUpdated()
                    {
                        if (Util.isActivityAlive(NewsFragment.this))
                        {
                            if (mIsFavorites)
                            {
                                getFavoriteNewsFromAppPreferences();
                            }
                        }
                    }
                });
    }

    private void getNewsFromLocalDb()
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getNewsFromLocalDb");

        // Progress stays visible until the asynchronous callback switches to the list or the empty
        // text.
        showView(SHOW_PROGRESS_VIEW);
        ParseQuery<News> query = News.getQuery();
        // Reads only objects stored on the device, not the server.
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<News>()
        {
            @Override
            public void done(List<News> objects, ParseException e)
            {
                if (e != null)
                {
                    // On a query error the user sees the empty text and the message goes to the
                    // log.
                    showView(SHOW_EMPTY_NEWS);
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                }
                else
                {
                    if (objects.size() > 0)
                    {
                        // Existing items are cleared before adding, so a reload replaces the list
                        // instead of appending duplicates. An empty result leaves the adapter as
                        // it was but hides it behind the empty text.
                        if (mAdapter.getItemCount() > 0)
                        {
                            mAdapter.clearData(true);
                        }
                        mAdapter.addData(objects, true);
                        showView(SHOW_RV);
                    }
                    else
                    {
                        showView(SHOW_EMPTY_NEWS);
                    }
                }
            }
        });
    }

    private void getFavoriteNewsFromAppPreferences()
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getNewsFromAppPreferences");

        // Starts as an empty set so the size check below works when no favorites were ever saved.
        Set<String> favoriteNewsObjectIds = new HashSet<>();
        if (AppPreferences.hasFavorites(getActivity(), AppPreferences.KEY_FAVORITE_NEWS))
        {
            favoriteNewsObjectIds = AppPreferences.getFavorites(getActivity(), AppPreferences.KEY_FAVORITE_NEWS);
        }

        // With no saved ids, no query runs and the empty text is shown directly.
        if (favoriteNewsObjectIds.size() > 0)
        {
            showView(SHOW_PROGRESS_VIEW);
            ParseQuery<News> query = News.getQuery();
            query.fromLocalDatastore();
            // Keeps only stored news whose objectId is in the saved set. For example, ids {a, b}
            // with only a stored locally give one item, and ids with no stored match give the
            // empty text.
            query.whereContainedIn("objectId", favoriteNewsObjectIds);
            query.findInBackground(new FindCallback<News>()
            {
                @Override
                public void done(List<News> objects, ParseException e)
                {
                    if (e != null)
                    {
                        showView(SHOW_EMPTY_NEWS);
                        LogUtil.log(TAG, "Error: " + e.getMessage());
                    }
                    else
                    {
                        if (objects.size() > 0)
                        {
                            if (mAdapter.getItemCount() > 0)
                            {
                                mAdapter.clearData(true);
                            }
                            mAdapter.addData(objects, true);
                            showView(SHOW_RV);
                        }
                        else
                        {
                            showView(SHOW_EMPTY_NEWS);
                        }
                    }
                }
            });
        }
        else
        {
            showView(SHOW_EMPTY_NEWS);
        }
    }

    private void showView(int shownItem)
    {
        // Any value other than the three constants hides all three views. For example, SHOW_RV
        // gives pv GONE, rvNews VISIBLE and tvEmpty GONE.
        pv.setVisibility(shownItem == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
        rvNews.setVisibility(shownItem == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(shownItem == SHOW_EMPTY_NEWS ? View.VISIBLE : View.GONE);
    }
}
