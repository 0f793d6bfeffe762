/*
 * Captures a selfie photo and returns its file path to the caller. onCreate finds the front and
 * back camera ids, picks one and attaches a RecordMediaFragment for it into the container;
 * openCamera repeats that attach when the switch button changes facing. The snap button is enabled
 * only after the fragment reports onCameraAvailable or a capture ends or fails, and stays off from
 * the next photo start or camera change. A taken photo goes to PreviewSelfieActivity, and when
 * that returns OK, the path it sends back becomes this activity's own result before it finishes.
 */
package com.nordabex.android.history.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.RecordMediaFragment;
import com.nordabex.android.history.ui.SnapButton;
import com.nordabex.android.history.utils.Util;

public class TakeSelfieActivity extends AActivity implements RecordMediaFragment.OnRecordMediaCallback {
    public static final String BASIC_TAG = TakeSelfieActivity.class.getName();
    public static final String BUNDLE_PHOTO_PATH = "photo_path";

    @Bind(R.id.fl_activity_take_selfie_container)
    FrameLayout flContainer;
    @Bind(R.id.ib_activity_take_selfie_container_close)
    ImageButton ibClose;
    @Bind(R.id.ib_activity_take_selfie_switch)
    ImageButton ibSwitch;
    @Bind(R.id.snap_btn_activity_take_selfie)
    SnapButton snapBtn;

    /**
     * Both stay -1 when no camera of that facing is found; -1 is the "absent" marker tested below.
     */
    private int mFrontCameraId = -1;
    private int mBackCameraId = -1;
    private int mCurrCameraId;
    /**
     * Fragment for the camera now open; replaced on each openCamera, and the target of the snap
     * button's takePicture.
     */
    RecordMediaFragment fragmentRecordMedia;

    public static Intent getIntent(Context context) {
        return new Intent(context, TakeSelfieActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_selfie);
        ButterKnife.bind(this);

        setUiSettings();
        initListeners();

        // Find the front and back cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // When several cameras share a facing, the highest index wins, because later matches
        // overwrite earlier ones.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = i;
            }
        }

        // The front camera is preferred, then the back; if no camera reports either facing, id 0
        // is used anyway.
        if (mFrontCameraId > -1) {
            mCurrCameraId = mFrontCameraId;
        } else if (mBackCameraId > -1) {
            mCurrCameraId = mBackCameraId;
        } else {
            mCurrCameraId = 0;
        }

        // Switching only has a target when both facings exist, so the button is hidden otherwise,
        // which also keeps the toggle from opening id -1.
        ibSwitch.setVisibility((mBackCameraId > -1 && mFrontCameraId > -1) ? View.VISIBLE : View.GONE);
        openCamera(mCurrCameraId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1003 is the request code passed when PreviewSelfieActivity is started in onPhotoTakeEnd;
        // any other result leaves this activity open.
        if (requestCode == 1003
                && resultCode == Activity.RESULT_OK) {
            // Return photo path to caller
            Intent intent = new Intent();
            intent.putExtra(BUNDLE_PHOTO_PATH, data.getStringExtra(BUNDLE_PHOTO_PATH));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void setUiSettings() {
        snapBtn.setEnabled(false);
    }

    private void initListeners() {
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        snapBtn.setCallback(new SnapButton.Callback() {
            @Override
            public void onVideoSnapStart() {}

            @Override
            public void onVideoSnapEnd() {}

            @Override
            public void onPhotoSnap() {
                fragmentRecordMedia.takePicture();
            }
        });
        ibSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two facings: with back 0 and front 1, being on 0 opens 1 and
                // being on 1 opens 0.
                openCamera(mCurrCameraId == mBackCameraId ? mFrontCameraId : mBackCameraId);
            }
        });
    }

    /**
     * Records the id first so the switch toggle compares against it, and disables snapping until
     * the new fragment reports onCameraAvailable.
     */
    private void openCamera(int cameraId) {
        mCurrCameraId = cameraId;
        snapBtn.setEnabled(false);
        fragmentRecordMedia = RecordMediaFragment.attachFragment(getFragmentManager(),
                R.id.fl_activity_take_selfie_container, cameraId, Camera.Parameters.FLASH_MODE_OFF, false);
    }

    @Override
    public void onCameraAvailable(Camera camera) {
        snapBtn.setEnabled(true);
    }

    @Override
    public void onDisplayOrientationRotate(int orientation) {}

    @Override
    public void onRecordVideoStart() {}

    @Override
    public void onRecordVideoStop() {}

    @Override
    public void onRecordVideoCompleted(String videoPath) {}

    @Override
    public void onRecordMediaFailed(String errorMessage) {
        Util.showLongNotification(this, errorMessage);
        snapBtn.setEnabled(true);
    }

    @Override
    public void onPhotoTakeStart() {
        snapBtn.setEnabled(false);
    }

    @Override
    public void onPhotoTakeEnd(String photoPath) {
        snapBtn.setEnabled(true);
        Util.showNotification(this, getString(R.string.msg_success_selfie));
        startActivityForResult(PreviewSelfieActivity.getIntent(this, photoPath),
                1003);
    }
}
