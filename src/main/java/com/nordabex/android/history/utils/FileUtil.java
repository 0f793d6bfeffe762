/*
 * Reads, writes, deletes and sizes files given as path strings, and picks new output paths for
 * snaps under the app's own storage. Read failures in fileToBytes come back as null, while
 * inputStreamToFile and saveBytesToFile throw IOException instead.
 */
package com.nordabex.android.history.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path based file helpers.
 */
public class FileUtil {

    /**
     * @return the file's bytes, or null when it can't be read
     */
    public static byte[] fileToBytes(String path) {
        File file = new File(path);
        // The array is sized from the file's length up front. A missing file has length 0 and then
        // fails to open below, which returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                // read may return fewer bytes than asked for, so the loop moves the offset on
                // until the array is full. A -1 before that means the file got shorter, and the
                // method returns null rather than a partly filled array.
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when nothing exists at the path and when the delete itself fails.
        return file.exists() && file.delete();
    }

    /**
     * A new path for a filtered snap, in the same folders the camera writes to.
     */
    public static String getOutputSnapFilePath(Context context, boolean isVideo) {
        String type = isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        // Uses the app-specific external folder for the type while external storage is mounted,
        // and otherwise a folder of the same name under internal files.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(type) : new File(context.getFilesDir(), type);
        // The result of mkdirs is ignored; it also returns false when the folder already exists.
        dir.mkdirs();
        // Example: a video at millis 1234 gives <dir>/SNAP_1234.mp4.
        return new File(dir, "SNAP_" + System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg")).getAbsolutePath();
    }

    public static void inputStreamToFile(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops at end of stream (-1). The given stream is closed in finally, even
            // when writing fails, so the caller hands it over.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    public static long checkFileSize(String path) {
        // Both a null path and a missing file give 0.
        return path == null ? 0 : new File(path).length();
    }

    public static void saveBytesToFile(byte[] data, String path) throws IOException {
        if (path == null) {
            throw new IOException("No path");
        }
        // Overwrites any file already at the path.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
