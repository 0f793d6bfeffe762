/*
 * Configures the place sync for the generic synchronize base class. It supplies this class's name
 * as tag, the "places" label and a query that fetches only published places. Completion sends the
 * places-updated local broadcast.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizePlacesService extends ASynchronizeService<Place> {

    // region Attributes
    public static final String PLACES_LABEL = "places";
    public static final String BASIC_TAG = SynchronizePlacesService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizePlacesService.class);
    }
    // endregion
    // region Constructors
    public SynchronizePlacesService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return PLACES_LABEL;
    }

    @Override
    protected ParseQuery<Place> getQuery() {
        // Places whose published field is not true are excluded from the sync.
        return Place.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendPlacesUpdatedBroadcast();
    }
    // endregion
}
