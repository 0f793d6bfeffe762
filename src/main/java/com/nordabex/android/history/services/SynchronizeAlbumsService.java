/*
 * Sets up the album sync by supplying the generic synchronize base class with this class's name as
 * tag, the "albums" label and AlbumDao's query. That query has no published filter, so every album
 * it returns is fetched. Completion sends the albums-updated local broadcast.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.AlbumDao;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeAlbumsService extends ASynchronizeService<AlbumDao> {

    // region Attributes
    public static final String ALBUMS_LABEL = "albums";
    public static final String BASIC_TAG = SynchronizeAlbumsService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeAlbumsService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeAlbumsService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods

    @Override
    protected String getLabel() {
        return ALBUMS_LABEL;
    }

    @Override
    protected ParseQuery<AlbumDao> getQuery() {
        return AlbumDao.getQuery();
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendAlbumsUpdatedBroadcast();
    }
    // endregion

}
