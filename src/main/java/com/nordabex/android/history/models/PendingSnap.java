/*
 * A PendingObject built from a file path and a suffix. It is annotated with @Parcel so that
 * PendingSnap$$Parcelable can carry it in a Parcel.
 */
package com.nordabex.android.history.models;

import com.nordabex.android.history.models.abstracts.PendingObject;

import org.parceler.Parcel;

@Parcel
public class PendingSnap extends PendingObject {

    //<editor-fold desc="// (Constructor)">

        public PendingSnap() {
        }

        public PendingSnap(String filePath, String fileSuffix) {
            super(filePath, fileSuffix);
        }

    //</editor-fold>

}
