package com.nordabex.android.history.enums;

/**
 * Where the audio player reads its audio from.
 */
public enum AudioSourceTypeEnum {
    FILE_PATH, RAW_RES_ID, URL
}
