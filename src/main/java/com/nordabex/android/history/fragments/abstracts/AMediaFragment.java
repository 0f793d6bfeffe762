package com.nordabex.android.history.fragments.abstracts;

import android.app.Fragment;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.nordabex.android.history.R;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

/**
 * A Fragment class used to handle camera related operations.
 */
public abstract class AMediaFragment extends Fragment implements SurfaceHolder.Callback {

    /*
    Static fields
     */

    /**
     * Basic tag used to distinguish log entries inside the class.
     */
    public static final String BASIC_TAG = AMediaFragment.class.getName();

    /*
    Fields created on creation
     */

    /**
     * A reference to the camera being used.
     */
    private Camera mCamera;

    /**
     * An orientation listener used to detect changes
     * in device's orientation.
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * Stores info for the current camera being used.
     */
    private Camera.CameraInfo mCurrCameraInfo;

    /**
     * A reference to the surface view in the fragment's layout.
     */
    private SurfaceView surfaceView;

    /**
     * A surface holder for this surface view.
     */
    private SurfaceHolder mSurfaceHolder;

    /*
    Fields specified after initialization
     */

    /**
     * Represents the rotation of the
     * camera's display in degrees.
     *
     * Specified after every orientation change.
     */
    private int mCurrDisplayOrientation;

    /*
    Getters
     */

    public Camera getCamera() {
        // Null before the first onResume, after onPause, and whenever opening the camera failed.
        return mCamera;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    /**
     * The orientation listener may update this after onResume without applying it to the camera or
     * calling onDisplayOrientationRotate.
     */
    public int getCurrDisplayOrientation() {
        return mCurrDisplayOrientation;
    }

    /*
    Abstract functions that subclasses have to implement.
     */

    /**
     * Provides the id of the camera to be used by this fragment,
     * or -1 for first available camera.
     *
     * @return Camera id (if none, -1).
     */
    protected abstract int getCameraId();

    /**
     * Should provide the specific flash mode
     * to be used by the camera.
     *
     * Since this is an optional field (may be left null),
     * we will not throw any errors in case flash mode
     * is not found by the camera.
     *
     * This value is used when connecting to the camera (on fragment's onResume).
     *
     * @return Flash mode to be used.
     */
    protected abstract String getFlashMode();

    /**
     * This function should handle the case when camera is available
     * (may be called multiple times during the lifetime of a fragment).
     *
     * This should be the camera's initialization method
     * (should or should not set all necessary camera parameters,
     * depending on what subclasses requires).
     *
     * @param camera A reference to the available camera.
     */
    protected abstract void onCameraAvailable(Camera camera);

    /**
     * Triggered after camera's display orientation has been rotated,
     * for purposes such as changing layout accordingly.
     *
     * @param currDisplayOrientation The new display orientation of the camera.
     */
    protected abstract void onDisplayOrientationRotate(int currDisplayOrientation);

    /**
     * Should handle error messages when something goes wrong while trying to prepare/connect
     * the camera used by this fragment.
     *
     * @param causeMessage A short message explaining what caused the error.
     */
    protected abstract void onMediaError(String causeMessage);

    /*
    Fragment's inherited methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /*
        Inflate layout and find surface view.
         */
        View rootView = inflater.inflate(R.layout.fragment_media, container, false);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view_fragment_media_record_video);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initListeners runs before the holder callback is registered, so the listener exists
        // before any preview starts.
        super.onActivityCreated(savedInstanceState);

        /*
        Initialize listeners.
         */
        initListeners();

        /*
        Get surface holder from surface view.
         */
        mSurfaceHolder = surfaceView.getHolder();
        // Surface callbacks can arrive while mCamera is null; the exception that follows is caught
        // and only printed.
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Initialize listeners.
     */
    private void initListeners() {

        final String TAG = Util.stringsToPath(BASIC_TAG, "initListeners");

        mOrientationEventListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {

                // Reported when the device lies flat; the last computed value is kept.
                if(orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                // Camera info is set only in onResume after a successful open, so nothing is
                // computed before that.
                if(mCurrCameraInfo == null) {
                    return;
                }

                /*
                Round on 90
                 */
                orientation = (orientation + 45) / 90 * 90;

                /*
                Set current rotation according to camera facing.
                 */
                if(mCurrCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // The rounded value can be 360 (350 + 45 = 395, 395 / 90 * 90 = 360), so the
                    // modulo keeps the result in 0..359. Example: camera 270, device 90 gives (270
                    // - 90 + 360) % 360 = 180.
                    mCurrDisplayOrientation = (mCurrCameraInfo.orientation - orientation + 360) % 360;
                }
                else {
                    // Example: camera 90, device 90 gives 180; device 360 gives 90.
                    mCurrDisplayOrientation = (mCurrCameraInfo.orientation + orientation) % 360;
                }
            }
        };

        // Without an orientation sensor the listener stays disabled, and the value set in onResume
        // is never updated.
        if(mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        else {
            LogUtil.log(Log.ERROR, TAG, "Can't detect orientation change");
        }
    }

    /*
    SurfaceHolder.Callback's inherited methods.
     */

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        /*
        Prepare camera preview.
         */
        startCameraPreview(holder);
    }

    /**
     * Uses the field rather than the holder argument; both come from the same surface view.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        /*
        If preview can be modified...
         */
        if(mSurfaceHolder.getSurface() != null) {

        /*
        Before starting a new preview after the changes, we
         stop the current preview.
         */
        stopCameraPreview();

            /*
        Prepare the new preview with the updated changes.
         */
        startCameraPreview(mSurfaceHolder);
        }
    }

    /**
     * Nothing to do here; the camera is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /*
    Custom methods.
     */

    /**
     * Starts camera preview with the changes
     * done on the previous preview.
     */
    private void startCameraPreview(SurfaceHolder holder) {
        // setPreviewDisplay must come before startPreview, or the preview has no surface to draw
        // on.
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the currently running camera preview.
     */
    private void stopCameraPreview() {
        try {
            // Any exception is ignored, including one from a preview that is not running.
            mCamera.stopPreview();
        } catch(Exception e) {
            // Ignore preview exception.
        }
    }

    /*
    Lifecycle handling.
     */

    @Override
    public void onResume() {
        super.onResume();

        final String TAG = Util.stringsToPath(BASIC_TAG, "onResume");

        /*
        Connect to the camera if it's not already in use.
         */
        int cameraId = getCameraId() > -1 ? getCameraId() : 0;
        // Any negative id selects camera 0, and the same id is used for getCameraInfo below.
        mCamera = getCameraInstance(cameraId, getFlashMode());

        // Null when the camera is in use, does not exist, or rejected the parameters.
        if (mCamera == null) {
            onMediaError(getString(R.string.msg_camera_in_use_or_doesnt_exist));
        }
        else {
            /*
            Trigger fragment specific implementation for when camera gets initialized.
             */
            onCameraAvailable(mCamera);

            /*
            Set camera's display orientation.
             */
            mCurrCameraInfo = new Camera.CameraInfo();
            // Fetched after onCameraAvailable, so the subclass runs before the display orientation
            // below is set.
            Camera.getCameraInfo(cameraId, mCurrCameraInfo);

            /*
            Log camera info data.
             */
            LogUtil.log(TAG, String.format("camera info orientation: %s, facing: %s", mCurrCameraInfo.orientation, mCurrCameraInfo.facing));

            int activityRotation = Util.getActivityDegrees(getActivity());

            if (mCurrCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example: camera 270, rotation 90 gives (270 + 90) % 360 = 0, then (360 - 0) %
                // 360 = 0; rotation 0 gives 270, then 90.
                mCurrDisplayOrientation = (mCurrCameraInfo.orientation + activityRotation) % 360;
                mCurrDisplayOrientation = (360 - mCurrDisplayOrientation) % 360;  // compensate the mirror
            } else {  // back-facing
                // Example: camera 90, rotation 270 gives (90 - 270 + 360) % 360 = 180.
                mCurrDisplayOrientation = (mCurrCameraInfo.orientation - activityRotation + 360) % 360;
            }
            mCamera.setDisplayOrientation(mCurrDisplayOrientation);

            /** Call this method to make sure all necessary actions
             *  are done after orientation rotation.
             */
            onDisplayOrientationRotate(mCurrDisplayOrientation);

            // A surface that outlived the pause gets no new surface callback, so the preview is
            // started here.
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                startCameraPreview(mSurfaceHolder);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each onResume opens a new Camera, and the next Camera.open fails while this instance is
        // still held.
        releaseCamera();
    }

    /**
     * Releases the current camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            // Cleared so getCamera reports no camera and a repeated release does nothing.
            mCamera = null;
        }
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    private Camera getCameraInstance(int cameraId, String flashMode) {
        Camera c = null;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing; the catch
            // below turns that into null.
            c = Camera.open(cameraId); // attempt to get a Camera instance

            /*
            Reset desired camera parameters.
             */
            Camera.Parameters parameters = c.getParameters();

            /*
            Set continuous video focus, if available.
             */
            if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            /*
            Set white balance, if available.
             */
            if(Util.isListNotEmpty(parameters.getSupportedWhiteBalance())
                    && parameters.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }

            /*
            Set antibanding, if available.
             */
            if(Util.isListNotEmpty(parameters.getSupportedAntibanding())
                    && parameters.getSupportedAntibanding().contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            }

            /*
            Set flash mode, if available.
             */
            if(Util.isListNotEmpty(parameters.getSupportedFlashModes())
                    && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }

            /*
            Set scene mode, if available.
             */
            if(Util.isListNotEmpty(parameters.getSupportedSceneModes())
                    && parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            }

            /*
            Finally set after receiving class flash mode.
             */
            if(Util.isStringNotNull(flashMode)) {
                // Applied last, so the subclass's mode overrides FLASH_MODE_AUTO. It is not
                // checked against the supported modes; if setParameters then throws, this method
                // returns null.
                parameters.setFlashMode(flashMode);
            }

            // Until this call, the settings above change only the local Parameters object, not the
            // camera.
            c.setParameters(parameters);
        } catch(Exception e) {
            e.printStackTrace();
            // An opened camera whose parameters were rejected is released, so it isn't left locked.
            if (c != null) {
                c.release();
            }
            c = null;
        }

        return c; // returns null if camera is unavailable
    }

    @Override
    public void onDestroy() {
        // The orientation listener is disabled only here, so it keeps running across pause and
        // resume.
        super.onDestroy();

        /*
        Disable orientation listener.
         */
        mOrientationEventListener.disable();
    }
}
