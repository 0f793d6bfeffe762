/*
 * Runs a capture screen that takes photos or videos of up to ten seconds through a
 * RecordMediaFragment, or lets the user pick existing media, and then opens
 * PreviewSnapMediaActivity with the file path. Taps on the SnapButton call into the fragment to
 * start or stop recording or take a picture. The fragment answers through the
 * OnRecordMediaCallback methods, which enable or disable the button, drive its progress with a
 * CountDownTimer and launch the preview. Switching camera or toggling flash attaches a new
 * fragment with a different camera id or flash mode, so mRecMediaFrag is replaced each time.
 * mCameraTypes stays null until the fragment reports a camera through onCameraAvailable.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.RecordMediaFragment;
import com.nordabex.android.history.ui.SnapButton;
import com.nordabex.android.history.utils.FileUtil;
import com.nordabex.android.history.utils.IntentUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeSnapActivity extends AActivity
        implements RecordMediaFragment.OnRecordMediaCallback {

    public static final String BASIC_TAG = TakeSnapActivity.class.getName();
    /**
     * Passed to every attachFragment call, so each fragment this screen creates gets the same
     * audio setting.
     */
    public static final boolean WITH_AUDIO = true;

    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_MP4 = "video/mp4";
    /**
     * Used both as the length of the recording timer and as the longest duration accepted for a
     * picked video; the 10 passed into the user messages matches this value in seconds.
     */
    private static final long MAX_VIDEO_LENGTH_MILLIS = 10 * 1000; // 10 sec


    @Bind(R.id.snap_btn_activity_take_video)
    SnapButton snapButton;
    @Bind(R.id.ib_activity_take_snap_flash)
    ImageButton ibFlash;
    @Bind(R.id.ib_activity_take_snap_upload)
    ImageButton ibUpload;
    @Bind(R.id.ib_activity_take_snap_switch)
    ImageButton ibSwitch;
    @Bind(R.id.ib_activity_take_snap_close)
    ImageButton ibClose;
    private RecordMediaFragment mRecMediaFrag;
    /**
     * Current flash mode, handed to every new fragment so that it survives a camera switch; it
     * becomes null when getFlashModeOn finds no supported mode, and isFlashOn treats null as off.
     */
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Maps a facing constant to the camera indices with that facing, in the order
     * Camera.getNumberOfCameras counts them.
     */
    private Map<Integer, List<Integer>> mCameraTypes;

    /**
     * At most one timer is kept; it is cancelled on pause, on stop and before a new one is
     * started.
     */
    private CountDownTimer mCountDownTimer;

    public static Intent getIntent(Context context) {
        return new Intent(context, TakeSnapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_snap);
        ButterKnife.bind(this);
        setUiSettings();
        initListeners();

        // The first fragment gets camera id -1 instead of a camera index, together with the
        // starting flash mode, which is off.
        mRecMediaFrag = RecordMediaFragment.attachFragment(getFragmentManager(), R.id.fl_activity_take_snap_video_container, -1, mFlashMode, WITH_AUDIO);
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String TAG = Util.stringsToPath(BASIC_TAG, "onActivityResult");

        // 1001 is the request code the upload button uses, so results from any other request, or a
        // cancelled pick, are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Uri mediaUri = data.getData();
            String mimeType = getContentResolver().getType(mediaUri);
            LogUtil.log(TAG, String.format("mediaUri: %s, mimeType: %s", mediaUri.toString(), mimeType));
            // Only the exact types image/jpeg and video/mp4 are accepted; an image/png pick, for
            // example, ends at the unsupported-type message.
            if (MIME_TYPE_JPEG.equals(mimeType) || MIME_TYPE_MP4.equals(mimeType)) {
                // 10485760 is 10 × 1024 × 1024 bytes, so a 12 MB file shows the size message and
                // never reaches the duration check.
                String mediaPath = Util.getRealPathFromURI(this, mediaUri);
                // 10 MB limit
                if (FileUtil.checkFileSize(mediaPath) > 10485760L) {
                    Util.showLongNotification(this, getString(R.string.msg_file_size_too_big, 10));
                } else {
                    boolean isVideo = mimeType.equals(MIME_TYPE_MP4);

                    LogUtil.log(TAG, String.format("media path: %s", mediaPath));
                    Intent next;
                    if (isVideo) {
                        // The duration comes back from the file's metadata as a string of
                        // milliseconds; release sits in a try because it is declared to throw
                        // IOException.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(mediaPath);
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A null duration is also rejected; "9500" passes, while "10001" shows the
                        // duration message and returns without starting any activity.
                        if (Util.isStringNotNull(time) && (Long.parseLong(time) <= MAX_VIDEO_LENGTH_MILLIS)) {
                            next = PreviewSnapMediaActivity.getPreviewVideoIntent(this, mediaPath);
                        } else {
                            Util.showLongNotification(this, getString(R.string.msg_video_duration_is_too_long, 10));
                            return;
                        }
                    } else {
                        next = PreviewSnapMediaActivity.getPreviewPhotoIntent(this, mediaPath);
                    }

                    startActivity(next);
                }
            } else {
                Util.showLongNotification(this, getString(R.string.msg_unsupported_mime_type));
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the timer so it does not keep updating the button or call stopRecordVideo while
        // the screen is paused.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home item behaves exactly like the back key.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onDisplayOrientationRotate(int orientation) {

    }

    @Override
    public void onRecordVideoStart() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onRecordVideoStart"), "is called");
        // Cancels an earlier timer so two timers never drive the same button.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks every 50 ms with progress equal to the elapsed fraction; with 7500 ms left,
        // progress is 1 − 7500/10000 = 0.25. When it finishes it sets the progress to 1 and stops
        // the recording itself, so a held button still ends at ten seconds.
        mCountDownTimer = new CountDownTimer(MAX_VIDEO_LENGTH_MILLIS, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                snapButton.updateProgress(1 - (float) millisUntilFinished / MAX_VIDEO_LENGTH_MILLIS);
            }

            @Override
            public void onFinish() {
                snapButton.updateProgress(1);
                if (Util.isFragmentOk(mRecMediaFrag)) {
                    mRecMediaFrag.stopRecordVideo();
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onRecordVideoStop() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onRecordVideoStop"), "is called");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The button stays disabled until onRecordVideoCompleted or onRecordMediaFailed enables it
        // again.
        snapButton.setEnabled(false);
    }

    @Override
    public void onRecordVideoCompleted(String outputFilePath) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onRecordVideoCompleted");
        LogUtil.log(TAG, String.format("outputFilePath: %s", outputFilePath));
        snapButton.setEnabled(true);
        // Clears the progress so the next recording starts from zero.
        snapButton.updateProgress(0);
        startActivity(PreviewSnapMediaActivity.getPreviewVideoIntent(this, outputFilePath));
    }

    @Override
    public void onPhotoTakeStart() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onPhotoTakeStart"), "is called");
        // Disabled until onPhotoTakeEnd or onRecordMediaFailed runs, which blocks a second capture
        // while this one is in progress.
        snapButton.setEnabled(false);
    }

    @Override
    public void onPhotoTakeEnd(String outputFilePath) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onPhotoTakeEnd");
        LogUtil.log(TAG, String.format("outputFilePath: %s", outputFilePath));
        snapButton.setEnabled(true);
        startActivity(PreviewSnapMediaActivity.getPreviewPhotoIntent(this, outputFilePath));
    }

    @Override
    public void onRecordMediaFailed(String error) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onRecordMediaFailed");
        LogUtil.log(Log.ERROR, TAG, String.format("error: %s", error));
        // The failure path serves both photo and video, so it restores the button and clears any
        // video progress.
        snapButton.setEnabled(true);
        snapButton.updateProgress(0);
        Util.showLongNotification(this, error);
    }

    @Override
    public void onCameraAvailable(Camera camera) {
        // Camera ids grouped by facing direction
        mCameraTypes = new HashMap<>();
        // With camera 0 facing back and camera 1 facing front, for example, the map becomes {BACK:
        // [0], FRONT: [1]}, and the switch button is shown only when both facings are present.
        int amount = Camera.getNumberOfCameras();
        for (int i = 0; i < amount; ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (!mCameraTypes.containsKey(info.facing)) {
                mCameraTypes.put(info.facing, new ArrayList<Integer>());
            }
            mCameraTypes.get(info.facing).add(i);
        }
        ibSwitch.setVisibility((!mCameraTypes.isEmpty() && mCameraTypes.containsKey(Camera.CameraInfo.CAMERA_FACING_FRONT) && mCameraTypes.containsKey(Camera.CameraInfo.CAMERA_FACING_BACK)) ? View.VISIBLE : View.GONE);

        Camera.Parameters params = camera.getParameters();
        List<String> availableFlashMode = params.getSupportedFlashModes();
        // The flash button is shown only if the camera supports torch, auto or on, the same three
        // modes that isFlashOn and getFlashModeOn recognise.
        if (Util.isListNotEmpty(availableFlashMode) && (availableFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH) || availableFlashMode.contains(Camera.Parameters.FLASH_MODE_AUTO) || availableFlashMode.contains(Camera.Parameters.FLASH_MODE_ON))) {
            ibFlash.setVisibility(View.VISIBLE);
        } else {
            ibFlash.setVisibility(View.GONE);
        }
    }

    private void setUiSettings() {
        // Sets the starting flash icon from mFlashMode, which is off at this point.
        updateFlashIcon();
    }

    private void initListeners() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "initListeners");
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ibSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFragmentOk(mRecMediaFrag)) {
                    // Moves to the first camera of the other facing: an id found in the front list
                    // leads to the first back camera, and any other id leads to the first front
                    // camera.
                    int cId = mRecMediaFrag.getCameraId();
                    int newCId;
                    if (mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_FRONT).contains(cId)) {
                        newCId = mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_BACK).get(0);
                    } else {
                        newCId = mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_FRONT).get(0);
                    }
                    // The new fragment keeps the current flash mode, and the field now refers to
                    // it, so later calls go to the new camera.
                    mRecMediaFrag = RecordMediaFragment.attachFragment(getFragmentManager(), R.id.fl_activity_take_snap_video_container, newCId, mFlashMode, WITH_AUDIO);
                }
            }
        });
        ibFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFragmentOk(mRecMediaFrag)) {
                    // Turning flash on picks the strongest mode the camera supports, while turning
                    // it off always sets FLASH_MODE_OFF.
                    if (isFlashOn()) {
                        mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
                    } else {
                        mFlashMode = getFlashModeOn();
                    }
                    // Attaches a new fragment with the same camera id so the new flash mode takes
                    // effect, and only then updates the icon from that mode.
                    mRecMediaFrag = RecordMediaFragment.attachFragment(getFragmentManager(), R.id.fl_activity_take_snap_video_container, mRecMediaFrag.getCameraId(), mFlashMode, WITH_AUDIO);
                    updateFlashIcon();
                }
            }
        });
        snapButton.setCallback(new SnapButton.Callback() {
            @Override
            public void onVideoSnapStart() {
                LogUtil.log(TAG, "snap video start");
                // Analytics are sent when a video starts and when a photo is taken, but not when a
                // video ends.
                sendAnalytics();
                if (Util.isFragmentOk(mRecMediaFrag)) {
                    mRecMediaFrag.startRecordVideo();
                }
            }

            @Override
            public void onVideoSnapEnd() {
                LogUtil.log(TAG, "snap video end");
                if (Util.isFragmentOk(mRecMediaFrag)) {
                    mRecMediaFrag.stopRecordVideo();
                }
            }

            @Override
            public void onPhotoSnap() {
                LogUtil.log(TAG, "photo snap");
                sendAnalytics();
                if (Util.isFragmentOk(mRecMediaFrag)) {
                    mRecMediaFrag.takePicture();
                }
            }
        });
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the 1001 that onActivityResult checks.
                startActivityForResult(IntentUtil.getPickIntent("video/*, image/*"), 1001);
            }
        });
    }

    private void sendAnalytics() {
        getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.analytics_category_action))
                        .setAction(getString(R.string.analytics_snap_click))
                        .setLabel(getString(R.string.analytics_snap_click))
                        .build()
        );
    }

    private void updateFlashIcon() {
        // The icon shows the action a tap would perform, so when flash is on the flash-off icon is
        // displayed.
        ibFlash.setImageResource(isFlashOn() ? R.drawable.ic_flash_off_white_24dp : R.drawable.ic_flash_on_white_24dp);
    }

    private boolean isFlashOn() {
        // Any mode other than auto, on or torch, including null, counts as off.
        return Util.isStringNotNull(mFlashMode) && (mFlashMode.equals(Camera.Parameters.FLASH_MODE_AUTO) || mFlashMode.equals(Camera.Parameters.FLASH_MODE_ON) || mFlashMode.equals(Camera.Parameters.FLASH_MODE_TORCH));
    }

    private String getFlashModeOn() {
        // Checks for torch first, then on, then auto; it returns null when the fragment is not
        // usable, the camera is null or none of the three modes is supported.
        if (Util.isFragmentOk(mRecMediaFrag)) {
            Camera camera = mRecMediaFrag.getCamera();
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                List<String> availableFlashMode = params.getSupportedFlashModes();
                if (availableFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return Camera.Parameters.FLASH_MODE_TORCH;
                } else if (availableFlashMode.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    return Camera.Parameters.FLASH_MODE_ON;
                } else if (availableFlashMode.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                    return Camera.Parameters.FLASH_MODE_AUTO;
                }
            }
        }
        return null;
    }
}
