/*
 * Subtype of PendingObject for a pending selfie file; it adds only constructors, which pass the
 * file path and suffix up to PendingObject.
 */
package com.nordabex.android.history.models;

import com.nordabex.android.history.models.abstracts.PendingObject;

public class PendingSelfie extends PendingObject {

    //<editor-fold desc="// (Constructor)">

        public PendingSelfie() {
        }

        public PendingSelfie(String filePath, String fileSuffix) {
            super(filePath, fileSuffix);
        }

    //</editor-fold>

}
