/*
 * Shows the push notifications saved in the app preferences as a list, or an empty text when there
 * are none. onActivityCreated builds the adapter and broadcaster, sets up the list and subscribes
 * to push-notification broadcasts. It then resets the unread count and loads the stored
 * notifications on a task. Each later push broadcast repeats that load, and onDestroy removes the
 * subscription.
 */
package com.nordabex.android.history.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.adapters.NotificationsAdapter;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.LocalPush;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.tasks.abstracts.SimpleTask;
import android.support.v7.widget.DividerItemDecoration;

import java.util.List;

public class NotificationsFragment
        extends AAnalyticsFragment
{

    public static final String   BASIC_TAG                 = NotificationsFragment.class.getName();
    /**
     * States for showView; each selects the one view left visible.
     */
    private static final int     SHOW_RV                   = 1;
    private static final int     SHOW_EMPTY_NOTIFICATIONS  = 2;
    @Bind(R.id.rv_fragment_notifications)
    RecyclerView           rvNotifications;
    @Bind(R.id.tv_fragment_notifications_empty)
    TextView               tvEmpty;
    private NotificationsAdapter mAdapter;
    private MyLocalBroadcaster   mBroadcaster;

    public static NotificationsFragment getInstance()
    {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run first, because setUiSettings attaches mAdapter and
        // registerReceiver uses mBroadcaster. The receiver is subscribed before
        // clearUnreadNotifications sends its broadcast, so if that broadcast reaches this
        // subscription, the list is loaded once more on top of the direct call below.
        initVariables();
        setUiSettings();
        registerReceiver();
        clearUnreadNotifications();
        getLocalPushNotificationsFromDb();
    }

    @Override
    protected String getScreenName()
    {
        return BASIC_TAG;
    }

    @Override
    public void onDestroy()
    {
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initVariables()
    {
        mAdapter = new NotificationsAdapter(getActivity());
        mBroadcaster = new MyLocalBroadcaster(getActivity());
    }

    private void clearUnreadNotifications()
    {
        // Resets the stored unread count to 0 each time this screen's activity is created. The
        // broadcast is sent from a fresh broadcaster instance, leaving mBroadcaster for the
        // subscription.
        AppPreferences.setUnreadPushNotificationsCount(getActivity(), 0);
        //Send local broadcast so that listeners pick up the changed count of unread notifications
        new MyLocalBroadcaster(getActivity()).sendPushNotificationReceivedBroadcast();
    }

    private void registerReceiver()
    {
        mBroadcaster.subscribeForPushNotificationUpdates()
                .registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback()
                {
                    @Override
                    protected void onPushNotificationReceived()
                    {
                        // Each push broadcast reloads the whole list from preferences.
                        getLocalPushNotificationsFromDb();
                    }
                });
    }

    private void setUiSettings()
    {
        rvNotifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNotifications.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvNotifications.setAdapter(mAdapter);
    }

    private void getLocalPushNotificationsFromDb()
    {
        // Reading the stored notifications happens in doInBackground, and the resulting list is
        // applied in onComplete. onStart does nothing, so the previous view state stays on screen
        // during the load.
        new SimpleTask<Void, List<LocalPush>>(new SimpleTask.SimpleCallback<List<LocalPush>>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onComplete(List<LocalPush> notifications)
            {
                // A null or empty result shows the empty text. Otherwise old items are cleared
                // first, so a reload replaces rather than appends; for example, 2 shown and 3
                // stored end as 3.
                if (notifications != null && notifications.size() > 0)
                {
                    if (mAdapter.getItemCount() > 0)
                    {
                        mAdapter.clearData(true);
                    }
                    mAdapter.addData(notifications, true);
                    showView(SHOW_RV);
                }
                else
                {
                    showView(SHOW_EMPTY_NOTIFICATIONS);
                }
            }
        })
        {
            @Override
            protected List<LocalPush> doInBackground(Void... params)
            {
                return AppPreferences.getPushNotifications(getActivity());
            }
        }.execute();
    }

    private void showView(int showViewId)
    {
        // Any other value hides both views.
        rvNotifications.setVisibility(showViewId == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(showViewId == SHOW_EMPTY_NOTIFICATIONS ? View.VISIBLE : View.GONE);
    }
}
