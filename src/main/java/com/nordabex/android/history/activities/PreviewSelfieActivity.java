/*
 * Shows a captured selfie so the user can accept or discard it, and on accept returns the file's
 * path as the activity result. onCreate reads the path from the launching intent, binds views,
 * wires the buttons and attaches a PreviewPhotoFragment for that path. It also exposes its Picasso
 * instance through GotPicasso. Close and decline delete the file and go back. Accept reads the
 * EXIF orientation and either returns the path unchanged or runs an ffmpeg rotation into a sibling
 * file, deleting the original and returning the rotated path once that succeeds.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.PreviewPhotoFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.utils.FfmpegCommands;
import com.nordabex.android.history.utils.FileUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

public class PreviewSelfieActivity extends AActivity implements GotPicasso {

    public static final String BASIC_TAG = PreviewSelfieActivity.class.getName();

    /**
     * The same key carries the photo path into the activity and back out in the result intent.
     */
    public static final String BUNDLE_PHOTO_PATH = "photo_path";

    /**
     * These fields are package-visible because the generated ViewBinder assigns them directly.
     */
    @Bind(R.id.ib_activity_preview_selfie_back)     ImageButton ibClose;
    @Bind(R.id.ib_activity_preview_selfie_decline)  ImageButton ibDecline;
    @Bind(R.id.ib_activity_preview_selfie_accept)   ImageButton ibAccept;
    @Bind(R.id.pv_activity_preview_selfie_progress) ProgressView pv;

    private String mPhotoPath;
    private Picasso mPicasso;

    private PreviewPhotoFragment previewPhotoFragment;

    /**
     * The path comes back only through setResult, so a caller that wants it must start this intent
     * for a result.
     */
    public static Intent getIntent(Context context, String photoPath){
        Intent i = new Intent(context,PreviewSelfieActivity.class);
        i.putExtra(BUNDLE_PHOTO_PATH,photoPath);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_selfie);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout. setUiSettings and initListeners both use the bound fields.
        ButterKnife.bind(this);
        initExtras();
        initVariables();
        setUiSettings();
        initListeners();
        // The fragment is attached last, after initExtras has set mPhotoPath.
        previewPhotoFragment = PreviewPhotoFragment.attachFragment(getFragmentManager(),R.id.fl_activity_preview_selfie_media_container,mPhotoPath);
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void initExtras() {
        String TAG = Util.stringsToPath(BASIC_TAG,"initExtras");
        mPhotoPath = getIntent().getStringExtra(BUNDLE_PHOTO_PATH);
        LogUtil.log(TAG,String.format("photo path: %s",mPhotoPath));
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
    }

    private void setUiSettings() {
        ibClose.setImageResource(getBackArrowResId());
    }

    private void initListeners() {
        final String TAG = Util.stringsToPath(BASIC_TAG,"initListeners");
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and decline behave identically: the captured file is deleted and the user
                // goes back.
                backAndDelete();
            }
        });
        ibDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAndDelete();
            }
        });
        ibAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ExifInterface exif = new ExifInterface(mPhotoPath);
                    // When the tag is absent the default 1 (normal orientation) is returned, so
                    // rotation stays 0 and the path is returned unchanged.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,1);
                    int rotation = 0;
                    // Orientations other than the three pure rotations, such as flips, fall
                    // through and leave rotation at 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                    if(rotation == 0){
                        setResultAndFinish(mPhotoPath);
                    }else{
                        final String outputFilePath;
                        // For example, "/dir/IMG_1.jpg" gives "/dir/IMG_1_ROTATED.jpg". A path
                        // without any dot throws, which lands in the catch below and shows the
                        // general error.
                        int indx = mPhotoPath.lastIndexOf(".");
                        if(indx > -1)
                            outputFilePath = mPhotoPath.substring(0,indx) + "_ROTATED" + mPhotoPath.substring(indx,mPhotoPath.length());
                        else
                            throw new Exception("Can't build output file path");
                        // The rotation runs asynchronously. The click handler returns at once, and
                        // the result is set later in onSuccess.
                        FfmpegCommands.executeRotateMedia(FFmpeg.getInstance(PreviewSelfieActivity.this), mPhotoPath,rotation, outputFilePath, new ExecuteBinaryResponseHandler(){
                            @Override
                            public void onStart() {
                                LogUtil.log(TAG,"onStart");
                                pv.setVisibility(View.VISIBLE);
                                // Close, decline and accept stay disabled while ffmpeg runs, so
                                // the source can't be deleted or rotated twice mid-run.
                                ibClose.setEnabled(false);
                                ibDecline.setEnabled(false);
                                ibAccept.setEnabled(false);
                            }

                            @Override
                            public void onFailure(String message) {
                                // A null failure message is logged as an empty string.
                                LogUtil.log(Log.ERROR,TAG,message == null ? "" : message);
                                // On failure the original file is kept and the activity stays
                                // open, so the user can try again once onFinish re-enables the
                                // buttons.
                                Util.showLongNotification(PreviewSelfieActivity.this, getString(R.string.error_general));
                            }

                            @Override
                            public void onProgress(String message) {
                                LogUtil.log(TAG,String.format("progress: '%s'",message));
                            }

                            @Override
                            public void onSuccess(String message) {
                                LogUtil.log(TAG,String.format("onSuccess: '%s'",message));
                                // The original is deleted only after ffmpeg has written the
                                // rotated copy, and the caller then receives the rotated path.
                                FileUtil.deleteFile(mPhotoPath);
                                setResultAndFinish(outputFilePath);
                            }

                            @Override
                            public void onFinish() {
                                // Undoes what onStart did, hiding the progress view and
                                // re-enabling all three buttons.
                                pv.setVisibility(View.GONE);
                                ibClose.setEnabled(true);
                                ibDecline.setEnabled(true);
                                ibAccept.setEnabled(true);
                            }
                        });
                    }
                }catch (Exception e){
                    // Catches EXIF read errors, the missing-extension case and anything thrown
                    // while starting ffmpeg. In each case the user sees the general error and the
                    // activity stays open.
                    e.printStackTrace();
                    Util.showLongNotification(PreviewSelfieActivity.this, getString(R.string.error_general));
                }
            }
        });
    }

    private void backAndDelete(){
        // The file is deleted before going back. No setResult is called here, so the caller gets
        // the default canceled result.
        FileUtil.deleteFile(mPhotoPath);
        onBackPressed();
    }

    @Override
    public Picasso getPicasso(){
        return mPicasso;
    }

    /**
     * Puts the path under BUNDLE_PHOTO_PATH with RESULT_OK and closes the activity.
     */
    private void setResultAndFinish(String photoPath){
        Intent data = new Intent();
        data.putExtra(BUNDLE_PHOTO_PATH,photoPath);
        setResult(RESULT_OK,data);
        finish();
    }

}
