/*
 * Configures the tour sync. It gives the base class this class's name as tag, the "tours" label
 * and a query for published tours only. Completion sends the tours-updated local broadcast.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Tour;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeToursService extends ASynchronizeService<Tour> {

    // region Attributes
    public static final String TOURS_LABEL = "tours";
    public static final String BASIC_TAG = SynchronizeToursService.class.getName();
    // endregion

    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeToursService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeToursService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return TOURS_LABEL;
    }

    @Override
    protected ParseQuery<Tour> getQuery() {
        // Tours whose published field is not true are left out of the fetch.
        return Tour.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendToursUpdatedBroadcast();
    }
    // endregion
}
