/*
 * Configures the selfie sync. It supplies this class's name as tag, the "selfies" label and a
 * query for published selfies, and sends the selfies-updated local broadcast on completion.
 * UploadSelfieService starts this service after it saves a new selfie.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Selfie;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeSelfiesService extends ASynchronizeService<Selfie> {

    // region Attributes
    public static final String SELFIES_LABEL = "selfies";
    public static final String BASIC_TAG = SynchronizeSelfiesService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeSelfiesService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeSelfiesService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return SELFIES_LABEL;
    }

    @Override
    protected ParseQuery<Selfie> getQuery() {
        // Only selfies marked published are fetched, which is why UploadSelfieService sets that
        // flag on new ones.
        return Selfie.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendSelfiesUpdatedBroadcast();
    }
    // endregion
}
