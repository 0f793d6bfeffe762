package com.nordabex.android.history.enums;

/**
 * The overlays a snap can get. EMPTY, the first, means no filter; the others are PNG overlays
 * shipped under assets/filters.
 */
public enum SnapFilterEnum {
    EMPTY(null),
    FRAME("filters/frame.png"),
    HERITAGE("filters/heritage.png"),
    SUNSET("filters/sunset.png");

    private final String mAssetsFilePath;

    SnapFilterEnum(String assetsFilePath) {
        mAssetsFilePath = assetsFilePath;
    }

    public String getAssetsFilePath() {
        return mAssetsFilePath;
    }

    public String getAbsolutePath() {
        return mAssetsFilePath == null ? null : "file:///android_asset/" + mAssetsFilePath;
    }
}
