/*
 * Handles pending selfies through the upload base class. It supplies the pending-selfies
 * preferences key, the "Selfie" object name and notification id 1003. Given an uploaded file, it
 * wraps it in a published Selfie and starts SynchronizeSelfiesService once the save is handled.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;
import com.nordabex.android.history.models.Selfie;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.abstracts.AUploadPendingObjectService;

public class UploadSelfieService extends AUploadPendingObjectService {

    // region Attributes
    private static final String OBJECT_SELFIE_NAME = "Selfie";
    public static final String BASIC_TAG = UploadSelfieService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, UploadSelfieService.class);
    }
    // endregion
    // region Constructor
    public UploadSelfieService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getAppPreferencesKey() {
        return AppPreferences.KEY_PENDING_SELFIES;
    }

    @Override
    protected String getParseObjectName() {
        return OBJECT_SELFIE_NAME;
    }

    @Override
    protected int getNotificationId() {
        // Differs from the 1004 returned by UploadSnapsService.
        return 1003;
    }

    @Override
    protected void onComplete(ParseFile parseFile) {
        Selfie selfie = new Selfie();
        selfie.setFile(parseFile);
        // Setting published to true lets SynchronizeSelfiesService's published-only query pick
        // this selfie up.
        selfie.setPublished(true);
        // saveEventually queues the save when offline. The callback ignores the exception, so the
        // sync starts whether the save succeeded or failed.
        selfie.saveEventually(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                startService(SynchronizeSelfiesService.getIntent(UploadSelfieService.this));
            }
        });
    }
    // endregion
}
