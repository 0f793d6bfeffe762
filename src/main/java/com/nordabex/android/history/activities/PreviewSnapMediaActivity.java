/*
 * Previews a captured photo or video behind a horizontally swiped pager of snap filters, then
 * queues the result for upload. The launching intent selects photo or video mode. onCreate binds
 * views, builds the wrap-around filter pager, shows a hint dialog and attaches the matching
 * preview fragment. On next, an unfiltered photo is queued directly, a filtered photo is passed to
 * ffmpeg along with a filter image copied to a file, and a video is handed to
 * ApplyFilterOnVideoService. Queued snaps are stored in preferences before UploadSnapsService
 * starts, and each path ends by starting PreTakeSnapActivity.
 */
package com.nordabex.android.history.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.enums.SnapFilterEnum;
import com.nordabex.android.history.fragments.PreviewPhotoFragment;
import com.nordabex.android.history.fragments.PreviewVideoFragment;
import com.nordabex.android.history.fragments.SnapFilterFragment;
import com.nordabex.android.history.fragments.SnapHintFilterFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.models.PendingFilterVideo;
import com.nordabex.android.history.models.PendingSnap;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.ApplyFilterOnVideoService;
import com.nordabex.android.history.services.UploadSnapsService;
import com.nordabex.android.history.tasks.CopyFilterToFileTask;
import com.nordabex.android.history.tasks.abstracts.SimpleTask;
import com.nordabex.android.history.utils.FfmpegCommands;
import com.nordabex.android.history.utils.FileUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.io.File;

public class PreviewSnapMediaActivity extends AActivity implements PreviewVideoFragment.Callback, GotPicasso {

    public static final String BASIC_TAG = PreviewSnapMediaActivity.class.getName();

    /**
     * The extra keys are private, so callers build intents only through the two factory methods
     * below.
     */
    private static final String BUNDLE_PREVIEW_TYPE = "preview_type";
    private static final String BUNDLE_PHOTO_FILE_PATH = "photo_file_path";
    private static final String BUNDLE_VIDEO_FILE_PATH = "video_file_path";

    /**
     * The preview type codes are compared in onCreate, initAttrs and the next button. A missing
     * extra reads as -1, which matches neither code.
     */
    private static final int PREVIEW_TYPE_PHOTO = 1;
    private static final int PREVIEW_TYPE_VIDEO = 2;

    @Bind(R.id.ib_activity_preview_snap_media_back)           ImageButton ibBack;
    @Bind(R.id.ib_activity_preview_snap_media_next)           ImageButton ibNext;
    @Bind(R.id.vp_activity_preview_snap_media_filters)        ViewPager vpFilters;
    @Bind(R.id.pv_activity_preview_snap_media_progress)       ProgressView pvProgress;

    private FiltersAdapter mFiltersAdapter;
    private int mPreviewType;
    private String mPhotoFilePath;
    private String mVideoFilePath;
    private Picasso mPicasso;

    PreviewPhotoFragment previewPhotoFragment;
    PreviewVideoFragment previewVideoFragment;

    public static Intent getPreviewPhotoIntent(Context context, String photoFilePath){
        Intent i = new Intent(context,PreviewSnapMediaActivity.class);
        i.putExtra(BUNDLE_PREVIEW_TYPE,PREVIEW_TYPE_PHOTO);
        i.putExtra(BUNDLE_PHOTO_FILE_PATH,photoFilePath);
        return i;
    }

    public static Intent getPreviewVideoIntent(Context context, String videoFilePath){
        Intent i = new Intent(context,PreviewSnapMediaActivity.class);
        i.putExtra(BUNDLE_PREVIEW_TYPE,PREVIEW_TYPE_VIDEO);
        i.putExtra(BUNDLE_VIDEO_FILE_PATH,videoFilePath);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_snap_media);
        ButterKnife.bind(this);
        initAttrs();
        initVariables();
        setUiSettings();
        initListeners();
        loadFilters();
        // The hint dialog is shown on every onCreate call, including when the activity is
        // recreated.
        SnapHintFilterFragment.getInstance().show(getFragmentManager(),SnapHintFilterFragment.BASIC_TAG);
        if(mPreviewType == PREVIEW_TYPE_PHOTO){
            previewPhotoFragment = PreviewPhotoFragment.attachFragment(getFragmentManager(),R.id.fl_activity_preview_snap_media_container,mPhotoFilePath);
        }else if(mPreviewType == PREVIEW_TYPE_VIDEO){
            previewVideoFragment = PreviewVideoFragment.attachFragment(getFragmentManager(),R.id.fl_activity_preview_snap_media_container,mVideoFilePath,false,true);
        }else{
            // An unrecognized type, such as -1 from a missing extra, aborts creation with this
            // exception.
            throw new UnsupportedOperationException("Can't recognize preview type.");
        }
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void initAttrs() {
        Intent i = getIntent();
        // Only the path that matches the type is read, so the other path field stays null.
        mPreviewType = i.getIntExtra(BUNDLE_PREVIEW_TYPE, -1);
        if(mPreviewType == PREVIEW_TYPE_PHOTO){
            mPhotoFilePath = i.getStringExtra(BUNDLE_PHOTO_FILE_PATH);
        }else if(mPreviewType == PREVIEW_TYPE_VIDEO){
            mVideoFilePath = i.getStringExtra(BUNDLE_VIDEO_FILE_PATH);
        }
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
    }

    private void setUiSettings() {
        ibBack.setImageResource(getBackArrowResId());
        // In right-to-left layouts the mirrored next icon is used.
        ibNext.setImageResource(Util.isRtl(this) ? R.drawable.ic_snap_video_next_ar : R.drawable.ic_snap_video_next);
    }

    private void initListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ibNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent on every tap, before the mode or filter is checked.
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.analytics_category_action))
                        .setAction(getString(R.string.analytics_submit_snap_click))
                        .setLabel(getString(R.string.analytics_submit_snap_click)).build());
                // The pager position is mapped onto the enum with a modulo in getFilter, so any
                // position resolves to a valid filter.
                SnapFilterEnum selectedFilter = mFiltersAdapter.getFilter(vpFilters.getCurrentItem());
                if(mPreviewType == PREVIEW_TYPE_PHOTO){
                    // With the EMPTY filter ffmpeg is skipped entirely, and the original photo is
                    // queued with the ".jpg" suffix.
                    if(selectedFilter == SnapFilterEnum.EMPTY) {
                        onMediaFilterApplied(mPhotoFilePath, ".jpg");
                    }else {
                        applyFilterOnMedia(mPhotoFilePath, false, selectedFilter);
                    }
                }else if(mPreviewType == PREVIEW_TYPE_VIDEO){
                    // Video filtering is delegated to a service. This activity does not wait for
                    // it and returns to the capture screen at once.
                    startService(ApplyFilterOnVideoService.getIntent(PreviewSnapMediaActivity.this,
                            new PendingFilterVideo(mVideoFilePath,selectedFilter)));
                    goBack();
                }
            }
        });
    }

    private void loadFilters() {
        mFiltersAdapter = new FiltersAdapter(getFragmentManager(),vpFilters);
    }

    /**
     * CopyFilterToFileTask writes the chosen filter out as a file. onComplete then measures the
     * media and passes the rotation, dimensions and filter file to ffmpeg, writing to a fresh
     * output path.
     */
    private void applyFilterOnMedia(final String mediaPath, final boolean isVideo, SnapFilterEnum filter){
        final String TAG = Util.stringsToPath(BASIC_TAG,"applyFilterOnMedia");

        new CopyFilterToFileTask(this, filter, new SimpleTask.SimpleCallback<File>() {
            @Override
            public void onStart() {
                // showProgress(true) disables back and next so a second tap cannot start another
                // run.
                showProgress(true);
            }

            @Override
            public void onComplete(final File filterFilePath) {
                try{
                    int rotation,filterWidth,filterHeight;
                    rotation = filterWidth = filterHeight = 0;
                    if(isVideo){
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        metaRetriever.setDataSource(mediaPath);
                        String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String rotationString = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        // -1 marks dimensions as unknown when the metadata lacks width or height.
                        filterWidth = filterHeight = -1;
                        if(width != null && height != null){
                            int videoWidth = Integer.parseInt(width);
                            int videoHeight = Integer.parseInt(height);
                            // Dimensions are normalized to portrait, so a 1920x1080 video gives
                            // filterWidth 1080 and filterHeight 1920.
                            filterWidth = Math.min(videoWidth, videoHeight);
                            filterHeight = Math.max(videoWidth, videoHeight);
                        }
                        if(rotationString != null){
                            // A non-numeric rotation throws NumberFormatException, which the catch
                            // below turns into an error message.
                            rotation = Integer.valueOf(rotationString);
                        }
                    }else{
                        ExifInterface exif = new ExifInterface(mediaPath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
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

                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the header is decoded, which fills outWidth and outHeight without
                        // allocating the bitmap.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mediaPath, options);
                        // For 90 or 270 the stored pixels are sideways, so a 4000x3000 photo with
                        // rotation 90 gets a 3000x4000 filter. For 0 or 180, 4000x3000 stays
                        // 4000x3000.
                        if (rotation % 180 == 90) {
                            // swap width and height
                            filterWidth = options.outHeight;
                            filterHeight = options.outWidth;
                        } else {
                            filterWidth = options.outWidth;
                            filterHeight = options.outHeight;
                        }
                    }
                    // The output path is chosen by the activity's preview type, not by the isVideo
                    // argument.
                    final String outputMediaFilePath = FileUtil.getOutputSnapFilePath(PreviewSnapMediaActivity.this,mPreviewType == PREVIEW_TYPE_VIDEO);
                    FfmpegCommands.executeApplyFilterOnMedia(FFmpeg.getInstance(PreviewSnapMediaActivity.this), mediaPath, rotation, filterWidth, filterHeight, filterFilePath.getAbsolutePath(), isVideo, outputMediaFilePath, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            LogUtil.log(TAG,"onStart()");
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            LogUtil.log(Log.ERROR,TAG,message == null ? "" : message);
                            showError(getString(R.string.error_cant_apply_filter_to_media));
                        }

                        @Override
                        public void onProgress(String message) {
                            super.onProgress(message);
                            LogUtil.log(TAG,String.format("progress: '%s'",message));
                        }

                        @Override
                        public void onSuccess(String message) {
                            super.onSuccess(message);
                            LogUtil.log(TAG,String.format("onSuccess: '%s'",message));
                            // The filtered output, not the source file, is what gets queued for
                            // upload.
                            onMediaFilterApplied(outputMediaFilePath,isVideo ? ".mp4" : ".jpg");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The activity finishes after both success and failure, so after a
                            // failure the error is shown and the screen still closes.
                            finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    // Progress is hidden and the buttons re-enabled here, so the user can retry
                    // after a failure before ffmpeg starts.
                    showProgress(false);
                    showError(getString(R.string.error_cant_apply_filter_to_media));
                }
            }
        }).execute();
    }

    private void showError(String error){
        Util.showLongNotification(this,error);
    }

    private void onMediaFilterApplied(String mediaFilePath, String suffix){
        // Stores the snap under KEY_PENDING_SNAPS before starting UploadSnapsService, so the entry
        // exists when the service starts.
        AppPreferences.addPendingObject(this,new PendingSnap(mediaFilePath,suffix), AppPreferences.KEY_PENDING_SNAPS);
        // Starting the service after the preference write means it can read the new entry.
        startService(UploadSnapsService.getIntent(this));
        goBack();
    }

    private void showProgress(boolean isShown){
        pvProgress.setVisibility(isShown ? View.VISIBLE : View.GONE);
        // Back and next are disabled for exactly as long as the progress view is visible.
        ibBack.setEnabled(!isShown);
        ibNext.setEnabled(!isShown);
    }

    private void goBack(){
        // This starts PreTakeSnapActivity but does not call finish(). Only the ffmpeg path's
        // onFinish closes this activity.
        startActivity(PreTakeSnapActivity.getGoBackIntent(this, true));
    }

    /**
     * The adapter reports a huge page count and maps each position onto the filter array with a
     * modulo, so swiping appears to wrap endlessly in both directions.
     */
    private class FiltersAdapter extends FragmentPagerAdapter {

        /**
         * The filters field initializer runs right after super(fm), so the array is ready when the
         * rest of the constructor uses it.
         */
        SnapFilterEnum[] filters = SnapFilterEnum.values();

        public FiltersAdapter(FragmentManager fm, ViewPager vp) {
            super(fm);
            vp.setAdapter(this);
            // The pager starts near the middle, snapped down to a multiple of the array length.
            // With 5 filters, 1073741823 % 5 = 3, so it starts at 1073741820, which maps to the
            // first enum constant and leaves about a billion pages on each side.
            vp.setCurrentItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % filters.length);
            // An offscreen limit of 1 keeps one filter page built on each side of the current one.
            vp.setOffscreenPageLimit(1);
        }

        public SnapFilterEnum getFilter(int position){
            return filters[position % filters.length];
        }

        @Override
        public Fragment getItem(int position) {
            SnapFilterEnum filter = getFilter(position);
            // EMPTY gets a blank Fragment, so no overlay is drawn for it.
            return filter == SnapFilterEnum.EMPTY ? new Fragment() : SnapFilterFragment.getInstance(filter);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

    }

    @Override
    public void onVideoCompletion() {

    }

    @Override
    public void onVideoPrevClick(int clickPositionMillis) {

    }

    @Override
    public void onVideoNextClick(int clickPositionMillis) {

    }

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }
}
