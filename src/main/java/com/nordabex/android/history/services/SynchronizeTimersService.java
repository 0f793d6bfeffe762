/*
 * Syncs timers ordered by due date. On completion it copies every timer in the local datastore
 * into app preferences as "title,millis" strings and then broadcasts that timers changed. The
 * stored set is cleared and rewritten on each successful read, so it matches the local datastore
 * at that moment.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Timer;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.HashSet;
import java.util.List;

public class SynchronizeTimersService extends ASynchronizeService<Timer> {

    // region Attributes
    public static final String TIMER_LABEL = "timer";
    public static final String BASIC_TAG = SynchronizeTimersService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeTimersService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeTimersService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return TIMER_LABEL;
    }

    @Override
    protected ParseQuery<Timer> getQuery() {
        // Ascending due_date order on the sync query; no published filter applies to timers.
        return Timer.getQuery()
                .addAscendingOrder("due_date");
    }

    @Override
    protected void onComplete() {
        String TAG = Util.stringsToPath(BASIC_TAG, "onComplete");
        ParseQuery<Timer> timerQuery = Timer.getQuery();
        // Reads from the local datastore instead of the network, and find() blocks the calling
        // thread until results return.
        timerQuery.fromLocalDatastore();
        try {
            List<Timer> timers = timerQuery.find();
            HashSet<String> timersArray = new HashSet<>();
            for (Timer timer : timers) {
                // A timer titled "Opening" due at 1500000000000 ms gives the entry
                // "Opening,1500000000000"; the HashSet drops exact duplicates.
                timersArray.add(timer.getTitle(this) + "," + String.valueOf(timer.getDueDate().getTime()));
            }
            AppPreferences.clearTimers(this);
            AppPreferences.setTimers(this, timersArray);
        } catch (ParseException e) {
            LogUtil.log(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
        }
        new MyLocalBroadcaster(this).sendTimersUpdatedBroadcast();
    }
    // endregion
}
