package com.nordabex.android.history.constants;

import android.media.CamcorderProfile;

/**
 * App wide constants.
 */
public class Constants {

    /**
     * The profile snaps are recorded with; pictures are sized after it too.
     */
    public static final CamcorderProfile DEFAULT_CAMERA_PROFILE = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
}
