/*
 * Configures the video sync. It supplies this class's name as tag, the "videos" label and a query
 * restricted to published videos. Completion sends the videos-updated local broadcast so
 * interested screens can react.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Video;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeVideosService extends ASynchronizeService<Video> {

    // region Attributes
    public static final String VIDEOS_LABEL = "videos";
    public static final String BASIC_TAG = SynchronizeVideosService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeVideosService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeVideosService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return VIDEOS_LABEL;
    }

    @Override
    protected ParseQuery<Video> getQuery() {
        // Only videos with published set to true are fetched.
        return Video.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendVideosUpdatedBroadcast();
    }
    // endregion
}
