/*
 * Test doubles for camera and gallery work. make calls the host's ffmpeg to write real JPEG or MP4
 * files. setUpCameras registers two cameras, a camcorder profile and the Gallery provider with
 * Robolectric. JpegCamera, when used as a shadow, hands takePicture callers real JPEG bytes. uri
 * and Gallery work as a pair: uri turns a file into a content URI under AUTHORITY, and Gallery's
 * query turns it back into the same path in the DATA column, which is what Util.getRealPathFromURI
 * reads.
 */
package com.nordabex.android.history;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;

/**
 * The device's media for the snap and selfie tests: photos and videos made with the host's
 * ffmpeg, two cameras, a camera that takes real JPEGs, and a gallery that hands out files.
 */
public final class Media {

    public static final String AUTHORITY = "media.test";

    /** Writes a test picture (or, for .mp4, a test video with sound) of the given size and length. */
    public static File make(File file, int width, int height, int seconds) throws Exception {
        String size = width + "x" + height;
        // The extension chooses the output. A .mp4 gets an H.264 test pattern plus a sine tone in
        // AAC for the given seconds, cut to the shorter stream. Any other name gets one frame of
        // the pattern, and seconds is not used. -y overwrites the file, which matters when
        // createTempFile has just made it.
        ProcessBuilder ffmpeg = file.getName().endsWith(".mp4")
                ? new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=" + size + ":duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath())
                : new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=" + size, "-frames:v", "1", file.getPath());
        // inheritIO sends ffmpeg's errors to the test output, and a non-zero exit fails the caller
        // at once.
        if (ffmpeg.inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed for " + file);
        }
        return file;
    }

    /** Two cameras, back and front, and the profile the app records with. */
    public static void setUpCameras() {
        // Id 0 is the back camera and id 1 the front; both report an orientation of 90 degrees.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Only camera 0 gets a QUALITY_HIGH profile, at 640 by 480 and 30 frames per second.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH, 2, 2, 3000000, 30, 640, 480, 3, 64000, 44100, 1));
        Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
    }

    public static Uri uri(File file) {
        // The absolute path is appended right after the authority, so the URI's path is the file's
        // path.
        return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
    }

    /** A camera whose pictures are real JPEGs. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        private Camera mCamera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                // Each call writes a fresh 320 by 240 temp JPEG. Only the jpeg callback is
                // invoked, and it runs synchronously inside takePicture; the shutter and raw
                // callbacks are never called.
                File picture = make(File.createTempFile("camera", ".jpg"), 320, 240, 0);
                // mCamera is the real Camera this shadow is attached to, passed back as the
                // callback expects.
                jpeg.onPictureTaken(Files.readAllBytes(picture.toPath()), mCamera);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's gallery: content://media.test/<path> is the file at <path>. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only .mp4 and .jpg paths get a type; any other path gives null.
            return uri.getPath().endsWith(".mp4") ? "video/mp4" : uri.getPath().endsWith(".jpg") ? "image/jpeg" : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection and selection are ignored: every query returns one row whose DATA column
            // is the URI's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
