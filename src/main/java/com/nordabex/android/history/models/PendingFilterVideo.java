/*
 * Holds a video file path together with the SnapFilterEnum filter chosen for it. The @Parcel
 * annotation lets the wrapper class read and write the two package-private fields directly.
 */
package com.nordabex.android.history.models;

import com.nordabex.android.history.enums.SnapFilterEnum;

import org.parceler.Parcel;

@Parcel
public class PendingFilterVideo {
    String videoFilePath;
    SnapFilterEnum filter;

    /**
     * The parcel reader calls this no-argument constructor and then fills both fields.
     */
    public PendingFilterVideo() {
    }

    public PendingFilterVideo(String videoFilePath, SnapFilterEnum filter) {
        this.videoFilePath = videoFilePath;
        this.filter = filter;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public SnapFilterEnum getFilter() {
        return filter;
    }

    public void setFilter(SnapFilterEnum filter) {
        this.filter = filter;
    }
}
