package com.nordabex.android.history.utils;

import android.content.Context;

import java.io.File;

/**
 * InternalMemoryUtil is for managing files and directories on internal storage.
 */
public class InternalMemoryUtil {

    /**
     * Gets the app's internal storage directory, or a subdirectory of it which is created
     * if missing.
     */
    public static File getDirectory(Context context, String tag) {
        // The app's private files directory, used as is when no tag is given.
        File directory = context.getFilesDir();
        // When Util.isStringNotNull(tag) is false, the base directory is returned with nothing
        // created.
        if (Util.isStringNotNull(tag)) {
            directory = new File(directory, tag);
            if (!directory.exists()) {
                // mkdir makes one level only, so a tag whose parent directories are missing fails
                // here.
                if (!directory.mkdir()) {
                    // A null directory makes every other method here return null or false.
                    directory = null;
                }
            }
        }
        return directory;
    }

    /**
     * Gets the app's internal storage directory path.
     */
    public static String getDirectoryPath(Context context, String tag) {
        File directory = getDirectory(context, tag);
        return directory != null ? directory.getAbsolutePath() : null;
    }

    /**
     * Gets a file from the app's internal storage directory.
     */
    public static File getFile(Context context, String tag, String fileName) {
        File directory = getDirectory(context, tag);
        // Creates the tag directory if needed, but not the file itself.
        return directory != null ? new File(directory, fileName) : null;
    }

    /**
     * Gets a file path from the app's internal storage directory.
     */
    public static String getFilePath(Context context, String tag, String fileName) {
        File file = getFile(context, tag, fileName);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Checks if a file exists in the app's internal storage directory.
     */
    public static boolean existFile(Context context, String tag, String fileName) {
        File file = getFile(context, tag, fileName);
        return file != null && file.exists();
    }

    /**
     * Deletes a file from the app's internal storage directory.
     */
    public static boolean deleteFile(Context context, String tag, String fileName) {
        File file = getFile(context, tag, fileName);
        // File.delete removes only files and empty directories. Failure returns false.
        return file != null && file.delete();
    }
}
