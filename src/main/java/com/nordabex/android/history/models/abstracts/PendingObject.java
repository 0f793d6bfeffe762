package com.nordabex.android.history.models.abstracts;

/**
 * A file waiting to be uploaded. Stored with Gson, so the class stays concrete and the field
 * names are the stored keys.
 */
public class PendingObject {

    String filePath;
    String suffix;

    public PendingObject() {
    }

    public PendingObject(String filePath, String fileSuffix) {
        this.filePath = filePath;
        this.suffix = fileSuffix;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSuffix() {
        return suffix;
    }
}
