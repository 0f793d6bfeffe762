/*
 * Home screen with a countdown view and two cards. One card opens the snap flow, and the other
 * opens registration only when GPS is on, showing a dialog otherwise. onActivityCreated sets
 * listeners, creates the local broadcaster, subscribes to timer updates and loads timers, in that
 * order. Stored timers are "title,millis" strings from AppPreferences, split into sorted dates and
 * matching titles for the counter; LocalCountersGenerator supplies dates when none exist.
 * onDestroy stops the counter and unregisters the broadcaster.
 */
package com.nordabex.android.history.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.PreTakeSnapActivity;
import com.nordabex.android.history.activities.RegisterToWinActivity;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.generators.LocalCountersGenerator;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.ui.TimeCounterView;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class HomeFragment extends Fragment {
    public static final String BASIC_TAG = HomeFragment.class.getName();
    @Bind(R.id.tcv_fragment_home)
    TimeCounterView tcv;
    @Bind(R.id.cv_fragment_home_snap_now)
    CardView cvSnapNow;
    @Bind(R.id.cv_fragment_home_register_to_win)
    CardView cvRegisterToWin;
    private MyLocalBroadcaster mBroadcaster;
    private DialogFragment dialogFragment;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
        // Must run before registerReceiver, which calls a method on the broadcaster created here.
        initVariables();
        registerReceiver();
        loadLocalTimers();
    }

    @Override
    public void onDestroy() {
        // Stops the counter and drops the timer subscription so no update can reload timers after
        // the fragment is gone.
        tcv.stopTimer();
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initVariables() {
        mBroadcaster = new MyLocalBroadcaster(getActivity());
    }

    private void initListeners() {
        cvSnapNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTakeSnapActivity();
            }
        });

        cvRegisterToWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration needs a location, so with GPS off only the dialog is shown.
                if (!Util.isGPSEnabled(getActivity())) {
                    showUnknownLocationMessage();
                } else {
                    gotoRegisterToWinActivity();
                }
            }
        });
    }

    private void registerReceiver() {
        // Each timer-update broadcast reloads the timers and restarts the counter.
        mBroadcaster.subscribeForTimersUpdates().registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
            @Override
            protected void onTimersUpdated() {
                loadLocalTimers();
            }
        });
    }

    private void loadLocalTimers() {
        // Stored timers are used only while the fragment is usable and some exist. Otherwise the
        // counter gets generated dates and no titles.
        if (Util.isFragmentOk(this) && AppPreferences.hasTimers(getActivity())) {
            tcv.setEventDates(convertDbTimesInMillis());
            // Titles come back null only when no timers are stored, and in that case
            // setEventTitles is skipped.
            if (convertDbTimesInTitles() != null) {
                tcv.setEventTitles(convertDbTimesInTitles());
            }
        } else {
            tcv.setEventDates(LocalCountersGenerator.generateTimes());
        }
        // Reached from both branches, so each load or update starts the counter again.
        tcv.startTimer();
    }

    /**
     * Example: entries "Opening,2000" and "Tour,1000" give [1000, 2000]. Each entry needs a comma
     * followed by a number, or split or valueOf throws. An empty or missing set falls back to
     * generated times.
     */
    private ArrayList<Long> convertDbTimesInMillis() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "convertDbTimesInMillis");

        Set<String> timesInStringArray = AppPreferences.getTimers(getActivity());
        ArrayList<Long> timesInMillisArray = new ArrayList<>();

        if (timesInStringArray != null && timesInStringArray.size() > 0) {
            for (String timer : timesInStringArray) {
                LogUtil.log(TAG, timer);
                String[] timerParts = timer.split(",");
                String date = timerParts[1];

                timesInMillisArray.add(Long.valueOf(date));
            }
            // Sorted ascending because a Set gives no fixed iteration order.
            Collections.sort(timesInMillisArray);
        } else {
            timesInMillisArray = LocalCountersGenerator.generateTimes();
        }

        return timesInMillisArray;
    }

    /**
     * Builds titles in the same order as the dates from convertDbTimesInMillis, so the earlier
     * example yields [Tour, Opening]. Two entries with the same time both add their titles under
     * that one time, which keeps the counts equal. An empty or missing set returns null.
     */
    private ArrayList<String> convertDbTimesInTitles() {
        Set<String> timesInStringArray = AppPreferences.getTimers(getActivity());
        ArrayList<String> eventTitles = new ArrayList<>();
        ArrayList<Long> timesInMillisArray = convertDbTimesInMillis();

        if (timesInStringArray != null && timesInStringArray.size() > 0) {
            // Walks the sorted times, each once, and collects the title of each entry with that
            // time, so titles come out in the same order as the dates.
            for (Long time : new LinkedHashSet<>(timesInMillisArray)) {
                for (String s : timesInStringArray) {
                    String[] timerParts = s.split(",");
                    String eventTitle = timerParts[0];
                    Long eventDateInMillis = Long.valueOf(timerParts[1]);

                    if (eventDateInMillis.equals(time)) {
                        eventTitles.add(eventTitle);
                    }
                }
            }
        } else {
            eventTitles = null;
        }

        return eventTitles;
    }

    private void gotoTakeSnapActivity() {
        startActivity(PreTakeSnapActivity.getIntent(getActivity()));
    }

    private void gotoRegisterToWinActivity() {
        startActivity(RegisterToWinActivity.getIntent(getActivity()));
    }

    private void showUnknownLocationMessage() {
        final Dialog dialog = new SimpleDialog.Builder() {
        }
                .message(getString(R.string.dialog_enable_gps_msg))
                .title(getString(R.string.dialog_enable_gps_title))
                .positiveAction(getString(R.string.dialog_button_ok))
                .build(getActivity());
        // The OK button only closes the dialog and does not open any settings screen.
        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

}
