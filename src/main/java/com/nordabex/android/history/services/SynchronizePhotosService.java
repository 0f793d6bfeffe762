/*
 * Configures the photo sync. The base class receives this class's name as tag, the "photos" label
 * and a query restricted to published photos. Completion fires the photos-updated local broadcast
 * so listeners can refresh.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Photo;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizePhotosService extends ASynchronizeService<Photo> {

    // region Attributes
    public static final String PHOTOS_LABEL = "photos";
    public static final String BASIC_TAG = SynchronizePhotosService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizePhotosService.class);
    }
    // endregion
    // region Constructors
    public SynchronizePhotosService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return PHOTOS_LABEL;
    }

    @Override
    protected ParseQuery<Photo> getQuery() {
        // Restricts the fetch to photos with published set to true.
        return Photo.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendPhotosUpdatedBroadcast();
    }
    // endregion
}
