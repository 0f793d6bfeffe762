/*
 * Runs as a started service that burns a filter image into a recorded video with FFmpeg and hands
 * the result on for upload. Each start intent carries one PendingFilterVideo. While mIsWorking is
 * set, new requests are queued in AppPreferences instead of being processed. After every success
 * or error, checkForNext pops the next queued video and processes it, and it stops the service
 * once the queue is empty. An EMPTY filter skips FFmpeg and passes the original file straight to
 * onSuccess. onSuccess records a PendingSnap under KEY_PENDING_SNAPS and starts
 * UploadSnapsService, while failures post a notification that opens MainActivity.
 */
package com.nordabex.android.history.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.gson.Gson;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.enums.SnapFilterEnum;
import com.nordabex.android.history.models.PendingFilterVideo;
import com.nordabex.android.history.models.PendingSnap;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.tasks.CopyFilterToFileTask;
import com.nordabex.android.history.tasks.abstracts.SimpleTask;
import com.nordabex.android.history.utils.FfmpegCommands;
import com.nordabex.android.history.utils.FileUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.io.File;
import java.io.IOException;

import org.parceler.Parcels;

public class ApplyFilterOnVideoService extends Service {

  // ----------------------------------------------------------------------------------------------
  // region debug codes
  public static final String BASIC_TAG = ApplyFilterOnVideoService.class.getName();
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region constants
  private static final String BUNDLE_PENDING_VIDEO_FILTER = "pending_video_filter";
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region variables
  private boolean mIsWorking;
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region functions

  public static Intent getIntent(Context context, PendingFilterVideo pendingFilterVideo) {
    // Parcels.wrap turns the model into a Parcelable so it can travel as an intent extra;
    // onStartCommand unwraps it with the same key.
    Intent intent = new Intent(context, ApplyFilterOnVideoService.class);

    intent.putExtra(BUNDLE_PENDING_VIDEO_FILTER, Parcels.wrap(pendingFilterVideo));
    return intent;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand( Intent intent, int flags, int startId ) {
    final String TAG = Util.stringsToPath(BASIC_TAG, "onStartCommand");

    // A restart of this START_STICKY service can deliver a null intent; nothing is processed in
    // that case.
    if ( intent != null ) {
      PendingFilterVideo pendingFilterVideo = Parcels.unwrap(intent.getParcelableExtra(BUNDLE_PENDING_VIDEO_FILTER));
      LogUtil.log(TAG, String.format("pendingFilterVideo: %s", new Gson().toJson(pendingFilterVideo)));

      // Busy: the video joins the stored queue and is picked up later by checkForNext.
      if ( mIsWorking ) {
        AppPreferences.addPendingFilterVideo(this, pendingFilterVideo);
      }
      else {
        work(pendingFilterVideo);
      }
    }

    // START_STICKY asks the system to restart the service if its process is killed.
    return START_STICKY;
  }

  @Override
  public @Nullable IBinder onBind( Intent intent) {
    // Binding is not supported; the service is only started.
    return null;
  }

  /**
   * Chooses between passing the file through unchanged for the EMPTY filter and copying the filter
   * image to a file, reading the video's size and rotation, then running FFmpeg. Every path ends
   * in onSuccess or onError, which continue the queue.
   */
  private void work(final PendingFilterVideo nextVideo) {
    final String TAG = Util.stringsToPath(BASIC_TAG, "synchronousWork");

    if ( nextVideo.getFilter().equals(SnapFilterEnum.EMPTY) ) {
      LogUtil.log(TAG, "empty filter, upload video directly");
      onSuccess( nextVideo.getVideoFilePath() );
    }
    else {
      LogUtil.log(TAG, "apply filter image");
      new CopyFilterToFileTask(this, nextVideo.getFilter(), new SimpleTask.SimpleCallback<File>() {
        @Override
        public void onStart() {
          // Marks the service busy from the moment the copy begins, so requests arriving later are
          // queued.
          mIsWorking = true;
        }

        @Override
        public void onComplete( File filterFile ) {
          // A null file means the filter image could not be copied; the video is reported as
          // failed and the queue continues.
          if ( filterFile == null ) {
            LogUtil.log(Log.ERROR, TAG, "Can't copy filter file");
            ApplyFilterOnVideoService.this.onError(nextVideo);
          }
          else {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            // The metadata is read before FFmpeg runs, and the retriever is released straight
            // afterwards.
            metaRetriever.setDataSource( nextVideo.getVideoFilePath() );
            // get the height and width of the incoming video
            String widthStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationDegreesStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            try {
              metaRetriever.release();
            } catch ( IOException e ) {
              e.printStackTrace();
            }

            // -1 is kept and passed to FfmpegCommands when either dimension is missing; rotation
            // defaults to 0.
            int width = -1;
            int height = -1;
            int rotationDegrees = 0;
            if ( widthStr != null && heightStr != null ) {
              int widthTmp = Integer.parseInt(widthStr);
              int heightTmp = Integer.parseInt(heightStr);
              // Puts the shorter side in width and the longer side in height regardless of the
              // stored orientation: 1920 by 1080 gives width 1080 and height 1920, and the
              // rotation is passed on separately.
              width = Math.min(widthTmp, heightTmp);
              height = Math.max(widthTmp, heightTmp);
            }
            if ( rotationDegreesStr != null ) {
              rotationDegrees = Integer.valueOf(rotationDegreesStr);
            }

            // Output goes to a new path from FileUtil; the same path is later given to onSuccess.
            final String outputVideoFilePath = FileUtil.getOutputSnapFilePath(ApplyFilterOnVideoService.this, true);
            try {
              // Runs FFmpeg asynchronously: onFailure leads to onError, onSuccess hands the output
              // path on, and an exception while launching also leads to onError, so each video
              // ends in exactly one of the two.
              FfmpegCommands.executeApplyFilterOnMedia(
                  FFmpeg.getInstance(ApplyFilterOnVideoService.this)
                  , nextVideo.getVideoFilePath()
                  , rotationDegrees
                  , width
                  , height
                  , filterFile.getAbsolutePath()
                  , true
                  , outputVideoFilePath
                  , new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onStart() {
                      super.onStart();
                      LogUtil.log(TAG, "onStart()");
                    }

                    @Override
                    public void onFailure(String message) {
                      super.onFailure(message);
                      LogUtil.log(Log.ERROR, TAG, message == null ? "" : message);

                      ApplyFilterOnVideoService.this.onError(nextVideo);
                    }

                    @Override
                    public void onProgress(String message) {
                      super.onProgress(message);
                      LogUtil.log(TAG, String.format("progress: '%s'", message));
                    }

                    @Override
                    public void onSuccess(String message) {
                      super.onSuccess(message);
                      LogUtil.log(TAG, String.format("onSuccess: '%s'", message));

                      // Needs the outer-class qualifier, because inside this handler an
                      // unqualified onSuccess(String) would call the handler's own method.
                      ApplyFilterOnVideoService.this.onSuccess(outputVideoFilePath);
                    }

                    @Override
                    public void onFinish() {
                      super.onFinish();
                      LogUtil.log(TAG, "onFinish()");

                    }
                  }
              );
            } catch ( Exception e ) {
              e.printStackTrace();

              ApplyFilterOnVideoService.this.onError(nextVideo);
            }
          }
        }
      }
      ).execute();
    }
  }

  /**
   * Posts a notification and moves on to the next queued video, so one failure does not stall the
   * queue.
   */
  private void onError( PendingFilterVideo nextVideo ) {
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.notif_error_title))
            .setContentText(getString(R.string.error_cant_apply_filter_to_media))
            .setAutoCancel(true);

    // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT with request code 0 reuses
    // one PendingIntent for every error.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, MainActivity.getIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(pendingIntent);

    Notification notif = builder.build();
    NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
    // The fixed id 1001 makes each new error notification replace the previous one instead of
    // stacking.
    notificationManager.notify(1001, notif);

    // check next item if there is any
    checkForNext();
  }

  /**
   * The output file is queued as a PendingSnap with the ".mp4" extension, and UploadSnapsService
   * is started to upload it.
   */
  private void onSuccess( String outputVideoFile ) {
    // add pending snap for upload service to upload
    AppPreferences.addPendingObject(
        this,
        new PendingSnap(
            outputVideoFile,
            ".mp4"
        ),
        AppPreferences.KEY_PENDING_SNAPS
    );

    // call upload service for upload
    startService(UploadSnapsService.getIntent(ApplyFilterOnVideoService.this));

    // check next item if there is any
    checkForNext();
  }

  /**
   * Continues the queue through work, so videos are processed one after another until
   * popPendingFilterVideo returns null.
   */
  private void checkForNext() {
    PendingFilterVideo nextVideo = AppPreferences.popPendingFilterVideo(this);
    if ( nextVideo != null ) {
      work(nextVideo);
    }
    else {
      mIsWorking = false;
      // Clears the busy flag before stopping, so a later start intent is processed at once.
      stopSelf();
    }
  }
  // endregion
  // ----------------------------------------------------------------------------------------------

}
