/*
 * Checks the snap flow under Robolectric: taking or picking media in the camera screen, choosing a
 * filter in the preview, queuing the result in AppPreferences' pending snaps, and uploading that
 * queue to the test server's Snaps class. Activities are chained by reading each started intent
 * from the shadow, and services are started explicitly by the tests. pendingSnaps reads the queue
 * back as file paths so that each step can check what was queued and in what order.
 */
package com.nordabex.android.history.snaps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.Media;
import com.nordabex.android.history.R;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.activities.PreTakeSnapActivity;
import com.nordabex.android.history.activities.PreviewSnapMediaActivity;
import com.nordabex.android.history.activities.TakeSnapActivity;
import com.nordabex.android.history.enums.SnapFilterEnum;
import com.nordabex.android.history.fragments.SnapFilterFragment;
import com.nordabex.android.history.models.PendingFilterVideo;
import com.nordabex.android.history.models.PendingSnap;
import com.nordabex.android.history.models.abstracts.PendingObject;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.ApplyFilterOnVideoService;
import com.nordabex.android.history.services.UploadSnapsService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = Media.JpegCamera.class)
public class SnapTest extends AppTestCase {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Media.setUpCameras();
        setConnected(true);
    }

    /**
     * Returns the queued file paths in stored order; an absent list gives an empty result, so
     * callers can check size or isEmpty without a null check.
     */
    private List<String> pendingSnaps() {
        List<String> paths = new ArrayList<>();
        List<PendingObject> pending = AppPreferences.getPendingObjects(mContext, "pending_snaps");
        if (pending != null) {
            for (PendingObject object : pending) {
                paths.add(object.getFilePath());
            }
        }
        return paths;
    }

    @Test
    public void snapButtonTakesAPhotoAndPickedFilesAreChecked() throws Exception {
        PreTakeSnapActivity entry = Robolectric.buildActivity(PreTakeSnapActivity.class).setup().get();
        entry.findViewById(R.id.btn_activity_pre_take_snap).performClick();
        // The intent that PreTakeSnapActivity started becomes the launch intent of the camera
        // screen.
        TakeSnapActivity camera = Robolectric.buildActivity(TakeSnapActivity.class, shadowOf(entry).getNextStartedActivity())
                .setup().get();
        View snap = camera.findViewById(R.id.snap_btn_activity_take_video);
        long now = SystemClock.uptimeMillis();
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 100 ms tap on this button is expected to give a photo preview, with a non-empty file
        // at photo_file_path.
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent preview = waitForStartedActivity(camera);
        assertEquals(PreviewSnapMediaActivity.class.getName(), preview.getComponent().getClassName());
        String photo = preview.getStringExtra("photo_file_path");
        assertTrue(photo, new File(photo).length() > 0);

        camera.findViewById(R.id.ib_activity_take_snap_upload).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        File picked = Media.make(new File(mContext.getCacheDir(), "picked.jpg"), 320, 240, 0);
        // A supported picked image is passed on unchanged: the preview receives the picked file's
        // own path.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Media.uri(picked)));
        assertEquals(picked.getAbsolutePath(), shadowOf(camera).getNextStartedActivity().getStringExtra("photo_file_path"));

        File big = new File(mContext.getCacheDir(), "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // Sets the file to 11 MiB without writing any data, one above the 10 formatted into
            // the expected too-big message.
            file.setLength(11 * 1024 * 1024);
        }
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Media.uri(big)));
        assertEquals(camera.getString(R.string.msg_file_size_too_big, 10), ShadowToast.getTextOfLatestToast());

        File longVideo = Media.make(new File(mContext.getCacheDir(), "long.mp4"), 160, 120, 1);
        // Reports a duration of 12000 ms, that is 12 s, above the 10 in the expected too-long
        // message.
        ShadowMediaMetadataRetriever.addMetadata(longVideo.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Media.uri(longVideo)));
        assertEquals(camera.getString(R.string.msg_video_duration_is_too_long, 10), ShadowToast.getTextOfLatestToast());

        // The gallery gives no type for this file.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Media.uri(new File(mContext.getCacheDir(), "notes"))));
        assertEquals(camera.getString(R.string.msg_unsupported_mime_type), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewFiltersThePhotoQueuesAndUploadsIt() throws Exception {
        TestServer.purge("Snaps");
        File photo = Media.make(new File(mContext.getFilesDir(), "PIC_1.jpg"), 320, 480, 0);
        PreviewSnapMediaActivity preview = Robolectric.buildActivity(PreviewSnapMediaActivity.class,
                PreviewSnapMediaActivity.getPreviewPhotoIntent(mContext, photo.getAbsolutePath())).setup().get();
        ViewPager filters = (ViewPager) preview.findViewById(R.id.vp_activity_preview_snap_media_filters);
        // Moves one page to the right without animation; the page after the first is expected to
        // be the FRAME filter.
        filters.setCurrentItem(filters.getCurrentItem() + 1, false);
        // Lets the pager's pending page updates run, so that the current page's fragment exists
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        // For a page already built, the pager adapters hand back the fragment already in place
        // rather than a new one, so this returns the page on display.
        Object page = filters.getAdapter().instantiateItem(filters, filters.getCurrentItem());
        assertEquals(SnapFilterEnum.FRAME, ((SnapFilterFragment) page).getFilter());

        preview.findViewById(R.id.ib_activity_preview_snap_media_next).performClick();
        Intent back = waitForStartedActivity(preview);
        // The preview starts an activity whose snap_sent flag is true.
        assertTrue(back.getBooleanExtra("snap_sent", false));
        final List<String> queued = pendingSnaps();
        assertEquals(1, queued.size());
        // With a filter chosen, the queued path has to differ from the original and point to a
        // non-empty file, so what gets queued is a filtered copy.
        assertTrue(queued.get(0), !queued.get(0).equals(photo.getAbsolutePath()) && new File(queued.get(0)).length() > 0);
        // Queuing also requests UploadSnapsService, which the test then runs itself.
        assertEquals(UploadSnapsService.class.getName(), nextAppService().getComponent().getClassName());

        run(UploadSnapsService.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray snaps = TestServer.find("Snaps", null);
                return snaps.length() == 1 && snaps.getJSONObject(0).has("file");
            }
        });
        // A successful upload empties the queue.
        assertTrue(pendingSnaps().isEmpty());

        // A file that the server refuses stays on the device and in the queue for the next run.
        AppPreferences.addPendingObject(mContext, new PendingSnap(photo.getAbsolutePath(), ".html"), AppPreferences.KEY_PENDING_SNAPS);
        run(UploadSnapsService.class);
        // The refused entry is the only one left in the queue, and its file has not been deleted.
        assertEquals(java.util.Collections.singletonList(photo.getAbsolutePath()), pendingSnaps());
        assertTrue(photo.exists());
    }

    @Test
    public void previewWithoutAFilterQueuesTheOriginal() throws Exception {
        File photo = Media.make(new File(mContext.getFilesDir(), "PIC_2.jpg"), 320, 480, 0);
        PreviewSnapMediaActivity preview = Robolectric.buildActivity(PreviewSnapMediaActivity.class,
                PreviewSnapMediaActivity.getPreviewPhotoIntent(mContext, photo.getAbsolutePath())).setup().get();
        preview.findViewById(R.id.ib_activity_preview_snap_media_next).performClick();
        // With no filter chosen, the original file's path is queued as it is.
        assertEquals(java.util.Collections.singletonList(photo.getAbsolutePath()), pendingSnaps());
    }

    @Test
    public void videosAreFilteredInTurnAndQueuedForUpload() throws Exception {
        File first = Media.make(new File(mContext.getFilesDir(), "VID_1.mp4"), 160, 240, 1);
        File second = Media.make(new File(mContext.getFilesDir(), "VID_2.mp4"), 160, 240, 1);
        PreviewSnapMediaActivity preview = Robolectric.buildActivity(PreviewSnapMediaActivity.class,
                PreviewSnapMediaActivity.getPreviewVideoIntent(mContext, first.getAbsolutePath())).setup().get();
        ViewPager filters = (ViewPager) preview.findViewById(R.id.vp_activity_preview_snap_media_filters);
        // Choosing a filter for a video routes it through ApplyFilterOnVideoService instead of
        // queuing it straight away.
        filters.setCurrentItem(filters.getCurrentItem() + 1, false);
        preview.findViewById(R.id.ib_activity_preview_snap_media_next).performClick();
        Intent firstRequest = nextAppService();
        assertEquals(ApplyFilterOnVideoService.class.getName(), firstRequest.getComponent().getClassName());

        ServiceController<ApplyFilterOnVideoService> service =
                Robolectric.buildService(ApplyFilterOnVideoService.class, firstRequest).create().startCommand(0, 1);
        service.withIntent(ApplyFilterOnVideoService.getIntent(mContext,
                new PendingFilterVideo(second.getAbsolutePath(), SnapFilterEnum.SUNSET))).startCommand(0, 2);
        // Exactly one pending filter video is expected at this point: one video is being handled
        // and one is waiting.
        assertEquals(1, AppPreferences.getPendingFilterVideos(mContext).size());

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pendingSnaps().size() == 2;
            }
        });
        List<String> queued = pendingSnaps();
        // The first queued entry is a non-empty .mp4, the output of the first request.
        assertTrue(queued.get(0).endsWith(".mp4") && new File(queued.get(0)).length() > 0);
        assertTrue(new File(queued.get(1)).length() > 0);
        // The first output is not newer than the second, so the videos are filtered in the order
        // they were requested.
        assertTrue(new File(queued.get(0)).lastModified() <= new File(queued.get(1)).lastModified());
        // Once both are done, the pending filter videos are drained; a null list and an empty list
        // both count as done.
        assertTrue(AppPreferences.getPendingFilterVideos(mContext) == null || AppPreferences.getPendingFilterVideos(mContext).isEmpty());
    }
}
