package com.nordabex.android.history.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * ExternalMemoryUtil is for managing files and directories on external storage.
 */
public class ExternalMemoryUtil {

    /**
     * Gets the app-specific external storage directory.
     */
    public static File getDirectory(Context context, String directoryType) {
        // getExternalFilesDir gives null when shared storage is unavailable. A null type gives the
        // app's root external files directory.
        return context.getExternalFilesDir(directoryType);
    }

    /**
     * Gets the app-specific external storage directory path.
     */
    public static String getDirectoryPath(Context context, String directoryType) {
        File directory = getDirectory(context, directoryType);
        // A null directory passes through as a null path.
        return directory != null ? directory.getAbsolutePath() : null;
    }

    /**
     * Gets a file from the app-specific external storage directory.
     */
    public static File getFile(Context context, String directoryType, String fileName) {
        File directory = getDirectory(context, directoryType);
        // Only builds the File object. Nothing is created on disk.
        return directory != null ? new File(directory, fileName) : null;
    }

    /**
     * Gets a file path from the app-specific external storage directory.
     */
    public static String getFilePath(Context context, String directoryType, String fileName) {
        File file = getFile(context, directoryType, fileName);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Checks if a file exists in the app-specific external storage directory.
     */
    public static boolean existFile(Context context, String directoryType, String fileName) {
        File file = getFile(context, directoryType, fileName);
        // False both when storage is unavailable and when the file is missing.
        return file != null && file.exists();
    }

    /**
     * Deletes a file from the app-specific external storage directory.
     */
    public static boolean deleteFile(Context context, String directoryType, String fileName) {
        File file = getFile(context, directoryType, fileName);
        // False also when the file exists but File.delete fails.
        return file != null && file.delete();
    }

    /**
     * Checks if external storage is available for read and write.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
