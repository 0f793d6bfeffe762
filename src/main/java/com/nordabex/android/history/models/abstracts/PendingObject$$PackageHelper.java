/*
 * Provides static getters and setters for PendingObject's package-private filePath and suffix. The
 * helper sits in the same package so that code in other packages can reach those fields directly.
 */
package com.nordabex.android.history.models.abstracts;

/**
 * Field accessors for the generated PendingSnap$$Parcelable, kept by hand like it.
 */
public final class PendingObject$$PackageHelper {

    public static String accessPendingObject$FG$filePath(PendingObject target) {
        return target.filePath;
    }

    public static String accessPendingObject$FG$suffix(PendingObject target) {
        return target.suffix;
    }

    public static void accessPendingObject$FS$filePath(PendingObject target, String value) {
        target.filePath = value;
    }

    public static void accessPendingObject$FS$suffix(PendingObject target, String value) {
        target.suffix = value;
    }
}
