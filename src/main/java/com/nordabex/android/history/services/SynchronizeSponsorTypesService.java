/*
 * Configures the sponsor-type sync. It supplies this class's name as tag, the "sponsor_types"
 * label and SponsorTypeDao's query with no published filter. Completion sends the same
 * sponsors-updated broadcast that SynchronizeSponsorsService uses.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.SponsorTypeDao;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeSponsorTypesService extends ASynchronizeService<SponsorTypeDao> {

    // region Attributes
    public static final String SPONSOR_TYPES_LABEL = "sponsor_types";
    public static final String BASIC_TAG = SynchronizeSponsorTypesService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeSponsorTypesService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeSponsorTypesService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return SPONSOR_TYPES_LABEL;
    }

    @Override
    protected ParseQuery<SponsorTypeDao> getQuery() {
        return SponsorTypeDao.getQuery();
    }

    @Override
    protected void onComplete() {
        // Shared with SynchronizeSponsorsService, so a receiver cannot tell which of the two syncs
        // finished.
        new MyLocalBroadcaster(this).sendSponsorsUpdatedBroadcast();
    }
    // endregion
}
