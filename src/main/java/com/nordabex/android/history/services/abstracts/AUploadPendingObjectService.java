/*
 * Uploads queued files to Parse on the IntentService worker thread and keeps only the failures
 * queued. Pending objects are read from AppPreferences under the subclass key. Each file is read
 * into memory and saved in the background as a ParseFile, while one notification tracks progress
 * and success. A CountDownLatch makes the worker wait for every object to be counted down; then
 * the failed ones are stored back or the queue is cleared.
 */
package com.nordabex.android.history.services.abstracts;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ProgressCallback;
import com.parse.SaveCallback;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.models.abstracts.PendingObject;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.FileUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public abstract class AUploadPendingObjectService extends IntentService {

    public static final String BASIC_TAG = AUploadPendingObjectService.class.getName();

    /**
     * Shared by the progress and save callbacks; the progress callback replaces it with a fresh
     * builder on each tick.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    public AUploadPendingObjectService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onHandleIntent");

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Set before any upload, since a save can complete before its first progress callback.
        mBuilder = getNotificationBuilder();

        //check pending objects and internet connection
        if (AppPreferences.hasPendingObjects(this, getAppPreferencesKey()) && Util.hasConnection(this)) {
            // Reached only with pending objects and a connection; otherwise the stored queue is
            // left as it is for a later run.
            List<PendingObject> pendingObjects = AppPreferences.getPendingObjects(this, getAppPreferencesKey());
            // Added to from this thread and from the upload callbacks on the main thread.
            final List<PendingObject> failedObjects = Collections.synchronizedList(new ArrayList<PendingObject>());
            // Counted down as each object is done with, so the queue is stored only after every
            // upload has reported.
            final CountDownLatch uploads = new CountDownLatch(pendingObjects.size());
            // An empty list gives a latch of zero, so await returns at once and the queue is
            // cleared.
            for (final PendingObject pendingObject : pendingObjects) {
                LogUtil.log(TAG, String.format("pending object: %s", new Gson().toJson(pendingObject)));
                byte[] data = null;
                try {
                    // An OutOfMemoryError while reading leaves data null, so that object is kept
                    // as failed instead of ending the loop.
                    data = FileUtil.fileToBytes(pendingObject.getFilePath());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    Calendar calendar = Calendar.getInstance();
                    // The name is a fixed prefix plus the day, abbreviated month, hour and minute,
                    // followed by the object's suffix; Locale.US keeps the month name the same
                    // whatever the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("'android-'ddMMM'-'HH'_'mm", Locale.US);
                    String currentDate = sdf.format(calendar.getTime());

                    String parseFileName = String.format("%s%s", currentDate, pendingObject.getSuffix());
                    LogUtil.log(TAG, String.format("Parse file name: %s", parseFileName));

                    final ParseFile parseFile = new ParseFile(parseFileName, data);
                    // Returns at once. Both callbacks run later on the main thread; the queue is
                    // stored once all of them have reported.
                    parseFile.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                e.printStackTrace();
                                // A failed upload keeps its local file and goes back into the
                                // queue.
                                failedObjects.add(pendingObject);
                            } else {
                                mBuilder.setContentText(getString(R.string.notif_upload_completed))
                                        .setSmallIcon(R.drawable.ic_done_white_24dp)
                                        .setProgress(0,0,false);
                                mNotificationManager.notify(getNotificationId(), mBuilder.build());

                                LogUtil.log(TAG, "File has been uploaded successfully, now it can be deleted");
                                // The local file is deleted only after a successful save.
                                FileUtil.deleteFile(pendingObject.getFilePath());

                                onComplete(parseFile);
                            }
                            // Counted down on both outcomes, so the worker's await also ends after
                            // failures.
                            uploads.countDown();
                        }
                    }, new ProgressCallback() {
                        @Override
                        public void done(Integer percentDone) {
                            // A fresh builder restores the upload title, text and icon before
                            // setting the percentage; all files share one notification id.
                            mBuilder = getNotificationBuilder();
                            mBuilder.setProgress(100, percentDone, false);
                            mNotificationManager.notify(getNotificationId(), mBuilder.build());
                        }
                    });
                } else {
                    LogUtil.log(Log.ERROR, TAG, String.format("Can't get bytes for file: %s", pendingObject.getFilePath()));
                    failedObjects.add(pendingObject);
                    uploads.countDown();
                }
            }
            try {
                uploads.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the queue is then stored with the failures
                // recorded so far.
                Thread.currentThread().interrupt();
            }
            // Only objects that failed to load or upload are stored back, so they are retried on
            // the next run.
            if (failedObjects.isEmpty()) {
                AppPreferences.clearPendingObject(this, getAppPreferencesKey());
            } else {
                AppPreferences.setPendingObjects(this, failedObjects, getAppPreferencesKey());
            }
        }
    }

    /**
     * Tapping the notification opens MainActivity in a new task and clears any existing one; the
     * title is formatted with getParseObjectName.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(String.format(getString(R.string.notif_upload_title), getParseObjectName()))
                .setContentText(getString(R.string.notif_upload_text))
                .setContentIntent(notifyPendingIntent)
                .setSmallIcon(R.drawable.ic_file_upload_white_24dp);
        return builder;
    }

    /**
     * Called for each file that saved, after its local copy is deleted.
     */
    protected abstract void onComplete(ParseFile parseFile);

    protected abstract String getParseObjectName();

    protected abstract String getAppPreferencesKey();

    protected abstract int getNotificationId();

}
