/*
 * Pairs a place's object id with an audio status value; there are no setters, and the no-argument
 * constructor leaves both fields null for good.
 */
package com.nordabex.android.history.models;

import com.nordabex.android.history.enums.AudioStatusEnum;

public class PlaceAudioStatus {
    private String placeObjId;
    private AudioStatusEnum audioStatus;

    public PlaceAudioStatus() {
    }

    public PlaceAudioStatus(String placeObjId, AudioStatusEnum audioStatus) {
        this.placeObjId = placeObjId;
        this.audioStatus = audioStatus;
    }

    // =====================
    public String getPlaceObjId() {
        return placeObjId;
    }

    // ==============================

    public AudioStatusEnum getAudioStatus() {
        return audioStatus;
    }
}
