/*
 * Records video with a MediaRecorder and takes JPEG pictures through the camera and preview
 * surface provided by AMediaFragment, reporting each outcome to the host activity via
 * OnRecordMediaCallback. The camera id, flash mode and audio flag travel in the argument Bundle
 * and are read in onActivityCreated. Recording runs toggleRecordVideo, then prepareVideoRecorder,
 * which unlocks the camera and configures the recorder and output file, then startRecording;
 * stopping runs stopRecording, which releases the recorder and relocks the camera. The shared flag
 * mIsRecording decides what toggling does, blocks takePicture while recording, and makes onPause
 * stop and delete an unfinished recording.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.nordabex.android.history.R;
import com.nordabex.android.history.constants.Constants;
import com.nordabex.android.history.fragments.abstracts.AMediaFragment;
import com.nordabex.android.history.tasks.abstracts.SimpleTask;
import com.nordabex.android.history.utils.ExternalMemoryUtil;
import com.nordabex.android.history.utils.FileUtil;
import com.nordabex.android.history.utils.InternalMemoryUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;
import com.nordabex.android.history.video.RecordSettings;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordMediaFragment extends AMediaFragment
{
    /**
     * Fragment tag that attachFragment uses to locate and replace an existing instance.
     */
    public static final String BASIC_TAG = RecordMediaFragment.class.getName();

    private static final String VIDEO_FILE_PREFIX = "VID_";
    private static final String PHOTO_FILE_PREFIX = "PIC_";

    private static final String BUNDLE_CAMERA_ID = "camera_id";
    private static final String BUNDLE_FLASH_MODE = "flash_mode";
    private static final String BUNDLE_WITH_AUDIO = "with_audio";

    private int mCameraId;
    private String mFlashMode;
    private boolean mWithAudio;
    /**
     * True only between a start() that returned normally and the next stopRecording.
     */
    private boolean mIsRecording;
    /**
     * Set by prepareVideoRecorder and read when recording stops, either to report the file or, in
     * onPause, to delete it.
     */
    private String mVideoOutputFilePath;
    private OnRecordMediaCallback mOnRecordMediaCallback;

    /**
     * Null whenever no recorder is held; created in prepareVideoRecorder and nulled by
     * releaseMediaRecorder.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * The host activity must implement this; onAttach enforces it, and every callback below is
     * invoked without a null check.
     */
    public interface OnRecordMediaCallback
    {
        void onCameraAvailable(Camera camera);
        void onDisplayOrientationRotate(int degrees);
        void onRecordVideoStart();
        void onRecordVideoCompleted(String filePath);
        void onPhotoTakeStart();
        void onPhotoTakeEnd(String filePath);
        void onRecordMediaFailed(String message);
        void onRecordVideoStop();
    }

    /**
     * The arguments are read back by initArgs in onActivityCreated.
     */
    public static RecordMediaFragment getInstance(int cameraId, String flashMode, boolean withAudio)
    {
        RecordMediaFragment fragment = new RecordMediaFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_CAMERA_ID, cameraId);
        args.putString(BUNDLE_FLASH_MODE, flashMode);
        args.putBoolean(BUNDLE_WITH_AUDIO, withAudio);
        fragment.setArguments(args);

        return  fragment;
    }

    /**
     * Removes any instance already under BASIC_TAG and adds a new one in a single transaction;
     * commit only schedules it, so the returned fragment is not yet attached.
     */
    public static RecordMediaFragment attachFragment(FragmentManager fragmentManager, int parentId, int cameraId, String flashMode, boolean withAudio)
    {
        RecordMediaFragment fragment = (RecordMediaFragment)fragmentManager.findFragmentByTag(BASIC_TAG);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(fragment != null)
        {
            fragmentTransaction.remove(fragment);
        }
        fragment = getInstance(cameraId, flashMode, withAudio);
        fragmentTransaction.add(parentId, fragment, BASIC_TAG);
        fragmentTransaction.commit();

        return fragment;
    }

    /**
     * startRecordVideo and stopRecordVideo call toggleRecordVideo only when the flag is in the
     * opposite state, so repeated calls do nothing.
     */
    public void startRecordVideo()
    {
        if(!mIsRecording)
        {
            toggleRecordVideo();
        }
    }

    public void stopRecordVideo()
    {
        if(mIsRecording)
        {
            toggleRecordVideo();
        }
    }

    /**
     * When recording, stops and reports the file; otherwise prepares the recorder and starts it,
     * reporting a failure if preparation fails.
     */
    public void toggleRecordVideo()
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "toggleRecordVideo");

        if(mIsRecording)
        {
            LogUtil.log(TAG, "stop recording");
            stopRecording();
            // Called after stopRecording, so the host receives onRecordVideoStop before
            // onRecordVideoCompleted.
            mOnRecordMediaCallback.onRecordVideoCompleted(mVideoOutputFilePath);
        }
        else
        {
            LogUtil.log(TAG, "prepare video recorder");
            if(prepareVideoRecorder())
            {
                LogUtil.log(TAG, "media recorder is prepared, start recording");
                startRecording();
            }
            else
            {
                LogUtil.log(TAG, "media recorder is not prepared, release it");
                // prepareVideoRecorder may already have released the recorder; the null check
                // inside makes this second call do nothing in that case.
                releaseMediaRecorder();
                mOnRecordMediaCallback.onRecordMediaFailed(getString(R.string.msg_cant_prepare_camera_for_recording));
            }
        }
    }

    public void takePicture()
    {

        // Ignored while recording, since the camera is then held by the MediaRecorder.
        if(!mIsRecording)
        {
            Camera camera = getCamera();

            if(camera != null)
            {

                // using camera in recording mode we can't have big picture size so we change it
                // to take picture with the size closest to the default camera profile and then
                // return original picture size for recording
                final Camera.Parameters cameraParams = camera.getParameters();
                final Camera.Size defSize = cameraParams.getPictureSize();
                List<Camera.Size> supportedSizes = cameraParams.getSupportedPictureSizes();

                Camera.Size selSize = null;
                // Keeps the size that is strictly closer to the default profile frame in both
                // width and height. For a 1280x720 target and sizes 4000x3000, 1920x1080 and
                // 1280x960, the second replaces the first (both distances shrink), but the third
                // does not, because its height is no closer (240 vs 360 and 240 vs 360 in width,
                // yet 240 is not less than 360 in both only if equal), and it fails once either
                // dimension ties or grows.
                for(Camera.Size size : supportedSizes)
                {
                    if(selSize == null)
                    {
                        selSize = size;
                    }
                    else
                    {
                        if(Math.abs(selSize.width - Constants.DEFAULT_CAMERA_PROFILE.videoFrameWidth) > Math.abs(size.width - Constants.DEFAULT_CAMERA_PROFILE.videoFrameWidth) &&
                                Math.abs(selSize.height - Constants.DEFAULT_CAMERA_PROFILE.videoFrameHeight) > Math.abs(size.height - Constants.DEFAULT_CAMERA_PROFILE.videoFrameHeight))
                        {
                            selSize = size;
                        }
                    }
                }
                cameraParams.setPictureSize(selSize.width, selSize.height);
                camera.setParameters(cameraParams);

                // The shutter and raw callbacks are empty; only the third, JPEG callback handles
                // the image data.
                camera.takePicture(new Camera.ShutterCallback()
                {
                    @Override
                    public void onShutter()
                    {

                    }
                }, new Camera.PictureCallback()
                {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera)
                    {

                    }
                }, new Camera.PictureCallback()
                {
                    @Override
                    public void onPictureTaken(final byte[] data, Camera camera)
                    {
                        // Restores the picture size read before the capture, so the camera returns
                        // to its recording configuration.
                        cameraParams.setPictureSize(defSize.width, defSize.height);
                        camera.setParameters(cameraParams);

                        // onStart notifies the host, doInBackground writes the file and returns
                        // its path or null, and onComplete turns that result into onPhotoTakeEnd
                        // or a failure message.
                        SimpleTask<Void, String> task = new SimpleTask<Void, String>(new SimpleTask.SimpleCallback<String>()
                        {
                            @Override
                            public void onStart()
                            {
                                mOnRecordMediaCallback.onPhotoTakeStart();
                            }

                            @Override
                            public void onComplete(String res)
                            {
                                if(Util.isStringNotNull(res))
                                {
                                    mOnRecordMediaCallback.onPhotoTakeEnd(res);
                                }
                                else
                                {
                                    mOnRecordMediaCallback.onRecordMediaFailed(getString(R.string.msg_cant_take_picture));
                                }
                            }
                        })
                        {
                            @Override
                            protected String doInBackground(Void... params)
                            {
                                String filePath = null;
                                try
                                {
                                    filePath = getMediaFilePath(false);
                                    int orientation = getCurrDisplayOrientation();
                                    FileUtil.saveBytesToFile(data, filePath);

                                    ExifInterface exif = new ExifInterface(filePath);
                                    int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                                    // Maps the display rotation to an EXIF value: 90, 180 and 270
                                    // map to the matching ROTATE constant, while 0 or any other
                                    // value keeps ORIENTATION_NORMAL.
                                    switch (orientation)
                                    {
                                        case 90:
                                            exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                                            break;
                                        case 180:
                                            exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                                            break;
                                        case 270:
                                            exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                                            break;
                                    }
                                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
                                    exif.saveAttributes();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                    // A null path tells onComplete that saving failed, even if the
                                    // file was already partly written.
                                    filePath = null;
                                }

                                return filePath;
                            }
                        };
                        task.execute();
                    }
                });
            }
            else
            {
                // A null camera means the camera is in use or missing, which is reported as a
                // failure.
                mOnRecordMediaCallback.onRecordMediaFailed(getString(R.string.msg_camera_in_use_or_doesnt_exist));
            }
        }
    }

    @Override
    public int getCameraId()
    {
        return mCameraId;
    }

    @Override
    protected String getFlashMode()
    {
        return mFlashMode;
    }

    /**
     * These base-class hooks are forwarded straight to the host callback; media errors arrive as
     * onRecordMediaFailed.
     */
    @Override
    protected void onCameraAvailable(Camera camera)
    {
        mOnRecordMediaCallback.onCameraAvailable(camera);
    }

    @Override
    protected void onDisplayOrientationRotate(int degrees)
    {
        mOnRecordMediaCallback.onDisplayOrientationRotate(degrees);
    }

    @Override
    protected void onMediaError(String error)
    {
        mOnRecordMediaCallback.onRecordMediaFailed(error);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast fails early with a message naming the required interface, instead of
            // failing later at the first callback.
            mOnRecordMediaCallback = (OnRecordMediaCallback)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement " + OnRecordMediaCallback.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initArgs();
    }

    /**
     * An unfinished recording is stopped and its file deleted with a notice, and the host gets
     * onRecordVideoStop but no onRecordVideoCompleted. Otherwise any prepared recorder is
     * released. super.onPause runs last, after the recorder is gone.
     */
    @Override
    public void onPause()
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onPause");

        LogUtil.log(TAG, String.format("is recording: %s", mIsRecording));
        if(mIsRecording)
        {
            LogUtil.log(TAG, "stop recording and release camera");

            stopRecording();

            LogUtil.log(TAG, "delete recorded video");

            File file = new File(mVideoOutputFilePath);
            file.delete();
            Util.showLongNotification(getActivity(), getString(R.string.msg_video_has_been_deleted));
        }
        else
        {
            LogUtil.log(TAG, "release media recorder and camera");

            releaseMediaRecorder();
        }

        super.onPause();
    }

    private void initArgs()
    {
        Bundle args = getArguments();

        mCameraId = args.getInt(BUNDLE_CAMERA_ID);
        // Flash mode is null when the argument is absent.
        mFlashMode = args.getString(BUNDLE_FLASH_MODE, null);
        mWithAudio = args.getBoolean(BUNDLE_WITH_AUDIO);
    }

    private void startRecording()
    {
        // mIsRecording is set only after start() returns. A throwing start releases the recorder,
        // which locks the camera again, and reports the failure.
        try
        {
            mMediaRecorder.start();
        }
        catch (RuntimeException e)
        {
            releaseMediaRecorder();
            mOnRecordMediaCallback.onRecordMediaFailed(getString(R.string.msg_cant_prepare_camera_for_recording));
            return;
        }
        mIsRecording = true;
        mOnRecordMediaCallback.onRecordVideoStart();
    }

    /**
     * The recorder is stopped before release, then the camera is locked back so preview and
     * takePicture can use it again; the flag is cleared before the host is told.
     */
    private void stopRecording()
    {
        mMediaRecorder.stop();
        releaseMediaRecorder();
        getCamera().lock();

        mIsRecording = false;
        mOnRecordMediaCallback.onRecordVideoStop();
    }

    /**
     * reset clears the configuration before release frees the recorder; relocking returns the
     * camera from the recorder to this fragment.
     */
    private void releaseMediaRecorder()
    {
        if (mMediaRecorder != null)
        {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            getCamera().lock();           // lock camera for later use
        }
    }

    /**
     * Returns false when there is no camera, no output path, or prepare throws; in the last two
     * cases the recorder has already been released.
     */
    private boolean prepareVideoRecorder()
    {
        boolean isPrepared = false;
        final String TAG = Util.stringsToPath(BASIC_TAG, "prepareVideoRecorder");

        Camera camera = getCamera();
        if(camera != null)
        {
            mMediaRecorder = new MediaRecorder();

            // Step 1: Unlock and set camera to MediaRecorder
            camera.unlock();
            mMediaRecorder.setCamera(camera);

            mVideoOutputFilePath = getMediaFilePath(true);

            if(mVideoOutputFilePath == null)
            {
                releaseMediaRecorder();
                LogUtil.log(Log.ERROR, TAG, "can't create output file path");
            }
            else
            {
                RecordSettings.prepareForTablets(mMediaRecorder, mVideoOutputFilePath, mWithAudio);

                // Step 6: Set the preview output
                mMediaRecorder.setPreviewDisplay(getSurfaceHolder().getSurface());

                // rotate the resulting video properly, not the one shown in preview
                mMediaRecorder.setOrientationHint(getCurrDisplayOrientation());

                // Step 7: Prepare configured MediaRecorder
                try
                {
                    mMediaRecorder.prepare();
                    isPrepared = true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    releaseMediaRecorder();
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                    releaseMediaRecorder();
                }
            }
        }

        return isPrepared;
    }

    /**
     * Builds a new file in the Movies or Pictures directory, e.g. VID_<current millis>.mp4 for
     * video or PIC_<current millis>.jpg for a picture; returns null if no directory is available.
     */
    private String getMediaFilePath(boolean isVideo)
    {
        File mediaFile = null;

        String dirName = isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        // External storage is used when writable, otherwise the internal directory of the same
        // name.
        File dir = ExternalMemoryUtil.isExternalStorageWritable() ? ExternalMemoryUtil.getDirectory(getActivity(), dirName) : InternalMemoryUtil.getDirectory(getActivity(), dirName);

        if(dir != null)
        {
            mediaFile = new File(dir, isVideo ?
                    VIDEO_FILE_PREFIX + System.currentTimeMillis() + ".mp4" :
                    PHOTO_FILE_PREFIX + System.currentTimeMillis() + ".jpg");
        }

        return mediaFile != null ? mediaFile.getAbsolutePath() : null;
    }
}
