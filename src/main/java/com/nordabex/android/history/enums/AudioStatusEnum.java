package com.nordabex.android.history.enums;

/**
 * States of the place audio player; they travel by name in intents, broadcasts and preferences.
 */
public enum AudioStatusEnum {
    PLAYING, PAUSING, BUFFERING, RELEASE, ERROR
}
