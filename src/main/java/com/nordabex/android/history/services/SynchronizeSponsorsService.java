/*
 * Configures the sponsor sync. It passes this class's name as tag, the "sponsors" label and a
 * query limited to published sponsors. Completion sends the sponsors-updated broadcast, which
 * SynchronizeSponsorTypesService also sends.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Sponsor;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeSponsorsService extends ASynchronizeService<Sponsor> {

    // region Attributes
    public static final String SPONSORS_LABEL = "sponsors";
    public static final String BASIC_TAG = SynchronizeSponsorsService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeSponsorsService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeSponsorsService() {
        super(BASIC_TAG);
    }
    // endregion

    @Override
    protected String getLabel() {
        return SPONSORS_LABEL;
    }

    @Override
    protected ParseQuery<Sponsor> getQuery() {
        // Sponsors whose published field is not true are not fetched.
        return Sponsor.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendSponsorsUpdatedBroadcast();
    }
}
