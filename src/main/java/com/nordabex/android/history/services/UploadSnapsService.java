/*
 * Follows the same pending-upload flow as the selfie service, but for snaps. It supplies the
 * pending-snaps key, the "Snap" object name and notification id 1004. The uploaded file becomes a
 * Snap saved with saveEventually and no callback, so no published flag is set, no sync is started
 * and save errors go unobserved.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseFile;
import com.nordabex.android.history.models.Snap;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.abstracts.AUploadPendingObjectService;

public class UploadSnapsService extends AUploadPendingObjectService {

    // region Attributes
    private static final String OBJECT_SNAP_NAME = "Snap";
    public static final String BASIC_TAG = UploadSnapsService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, UploadSnapsService.class);
    }
    // endregion
    // region Constructor
    public UploadSnapsService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getAppPreferencesKey() {
        return AppPreferences.KEY_PENDING_SNAPS;
    }

    @Override
    protected String getParseObjectName() {
        return OBJECT_SNAP_NAME;
    }

    @Override
    protected int getNotificationId() {
        // Differs from the 1003 returned by UploadSelfieService.
        return 1004;
    }

    @Override
    protected void onComplete(ParseFile parseFile) {
        Snap snap = new Snap();
        snap.setFile(parseFile);
        snap.saveEventually();
    }
    // endregion
}
