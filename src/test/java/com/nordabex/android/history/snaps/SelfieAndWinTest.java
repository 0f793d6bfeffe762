/*
 * Drives the selfie wall and the register-to-win screen end to end under Robolectric, with a test
 * server holding the Selfies, Timer and Winners rows. Helpers set the shadowed GPS state and last
 * fix, seed the draw timers, take a photo by tapping the camera's snap button, and wait for the
 * wall or the register screen to settle. Activities are chained by hand: each started intent is
 * read from the shadow and used to build the next activity, and results and queued services are
 * fed back explicitly.
 */
package com.nordabex.android.history.snaps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.Media;
import com.nordabex.android.history.R;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.activities.PreviewSelfieActivity;
import com.nordabex.android.history.activities.RegisterToWinActivity;
import com.nordabex.android.history.activities.ShowSelfieActivity;
import com.nordabex.android.history.activities.TakeSelfieActivity;
import com.nordabex.android.history.services.SynchronizeSelfiesService;
import com.nordabex.android.history.services.SynchronizeTimersService;
import com.nordabex.android.history.services.UploadSelfieService;
import com.parse.ParseInstallation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs Media.JpegCamera as a Robolectric shadow for every test in this class.
 */
@Config(shadows = Media.JpegCamera.class)
public class SelfieAndWinTest extends AppTestCase {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Media.setUpCameras();
    }

    /** The device's GPS, and its last fix: on site, or far away. */
    private void setLocation(boolean gpsOn, boolean onSite) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The provider flag is set apart from the last fix, so a test can switch GPS off and still
        // leave a fix in place, as the off-site test does on its second pass.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Only two coordinate pairs are used: one the tests treat as on site and one they treat as
        // away.
        location.setLatitude(onSite ? 21.4870 : 24.7136);
        location.setLongitude(onSite ? 39.1860 : 46.6753);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private RecyclerView waitForWall(final MainActivity activity, final int count) throws Exception {
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_selfie_wall);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires both the adapter count and the laid-out child count to match, because
                // the caller clicks a child view, and that view has to exist first.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count;
            }
        });
        return rv;
    }

    @Test
    public void wallListsTheSelfiesNewestFirstAndShowsThem() throws Exception {
        TestServer.purge("Selfies");
        // The JSON that TestServer.file returns carries the "url" which later assertions expect
        // ShowSelfieActivity to receive.
        JSONObject older = TestServer.file("older.jpg", new byte[]{1}, "image/jpeg");
        TestServer.create("Selfies", new JSONObject().put("file", older).put("published", true));
        JSONObject newer = TestServer.file("newer.jpg", new byte[]{2}, "image/jpeg");
        TestServer.create("Selfies", new JSONObject().put("file", newer).put("published", true));
        // This third row reuses the newer file but is unpublished; the wall is expected to show 2
        // items, not 3, so unpublished rows stay off it.
        TestServer.create("Selfies", new JSONObject().put("file", newer).put("published", false));
        run(SynchronizeSelfiesService.class);

        MainActivity activity = openPage(R.id.drawer_item_selfie_wall);
        RecyclerView rv = waitForWall(activity, 2);
        // Clicks the second row. With newest first that row is the older selfie, which the counter
        // and share assertions below depend on.
        rv.getChildAt(1).findViewById(R.id.iv_item_photo).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        // The whole list of URLs is passed newest first, not just the clicked one, so the viewer
        // can page through all of them.
        assertEquals(Arrays.asList(newer.getString("url"), older.getString("url")),
                show.getStringArrayListExtra(ShowSelfieActivity.BUNDLE_SELFIE_URLS));

        ShowSelfieActivity selfie = Robolectric.buildActivity(ShowSelfieActivity.class, show).setup().get();
        // The clicked row had index 1 of 2, and the counter shows it 1-based as "2 of 2".
        assertEquals("2 of 2", ((TextView) selfie.findViewById(R.id.tv_activity_show_selfie_counter)).getText().toString());
        // Lets work posted to the main looper during setup run before the share item is looked up
        // in the toolbar menu.
        ShadowLooper.idleMainLooper();
        selfie.onOptionsItemSelected(((Toolbar) selfie.findViewById(R.id.toolbar_activity_show_selfie)).getMenu().findItem(R.id.menu_share));
        // Sharing sends the URL of the selfie on display, here the older one at index 1.
        assertEquals(older.getString("url"), shadowOf(selfie).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    private String takeSelfie() throws Exception {
        TakeSelfieActivity camera = Robolectric.buildActivity(TakeSelfieActivity.class).setup().get();
        View snap = camera.findViewById(R.id.snap_btn_activity_take_selfie);
        long now = SystemClock.uptimeMillis();
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point 100 ms apart make a single tap on the snap button.
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // The started preview intent carries the path of the photo just taken.
        return waitForStartedActivity(camera).getStringExtra(PreviewSelfieActivity.BUNDLE_PHOTO_PATH);
    }

    @Test
    public void onSiteASelfieIsTakenPreviewedAndUploadedToTheWall() throws Exception {
        TestServer.purge("Selfies");
        // GPS on and a fix on site, the one combination in which the floating button is expected
        // to open the camera.
        setLocation(true, true);
        MainActivity activity = openPage(R.id.drawer_item_selfie_wall);
        activity.findViewById(R.id.fab_fragment_selfie_wall_take_selfie).performClick();
        Intent takeSelfie = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeSelfieActivity.class.getName(), takeSelfie.getComponent().getClassName());

        String photo = takeSelfie();
        final PreviewSelfieActivity preview = Robolectric.buildActivity(PreviewSelfieActivity.class,
                PreviewSelfieActivity.getIntent(mContext, photo)).setup().get();
        preview.findViewById(R.id.ib_activity_preview_selfie_accept).performClick();
        // Accepting the preview finishes it, and only after that does the shadow hold the result
        // intent read below.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.isFinishing();
            }
        });
        Intent accepted = shadowOf(preview).getResultIntent();
        // The result must point to a photo file that exists and is not empty.
        assertTrue(new File(accepted.getStringExtra("photo_path")).length() > 0);

        // Hands the preview's result back to MainActivity as the result of its camera request,
        // which is expected to queue UploadSelfieService.
        shadowOf(activity).receiveResult(takeSelfie, Activity.RESULT_OK, accepted);
        assertEquals(UploadSelfieService.class.getName(), nextAppService().getComponent().getClassName());
        run(UploadSelfieService.class);
        // Exactly one row on the server, published and holding a file, means the upload went
        // through.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray selfies = TestServer.find("Selfies", null);
                return selfies.length() == 1 && selfies.getJSONObject(0).optBoolean("published")
                        && selfies.getJSONObject(0).has("file");
            }
        });
        // After uploading, a SynchronizeSelfiesService start is expected; running it is what
        // brings the new selfie onto the wall.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = nextAppService();
                return next != null && next.getComponent().getClassName().equals(SynchronizeSelfiesService.class.getName());
            }
        });
        run(SynchronizeSelfiesService.class);
        waitForWall(activity, 1);
    }

    @Test
    public void declineDeletesTheSelfie() throws Exception {
        String photo = takeSelfie();
        PreviewSelfieActivity preview = Robolectric.buildActivity(PreviewSelfieActivity.class,
                PreviewSelfieActivity.getIntent(mContext, photo)).setup().get();
        preview.findViewById(R.id.ib_activity_preview_selfie_decline).performClick();
        // Declining removes the photo file from disk.
        assertFalse(new File(photo).exists());
    }

    @Test
    public void offSiteOrWithoutGpsTheSelfieButtonExplains() throws Exception {
        String[] expected = {mContext.getString(R.string.dialog_selfie_away_location_msg), mContext.getString(R.string.dialog_enable_gps_msg)};
        // Pass 0 has GPS on but the fix away and expects the away message; pass 1 has GPS off and
        // expects the enable-GPS message. In both passes no activity may start.
        for (int i = 0; i < 2; i++) {
            setLocation(i == 0, false);
            MainActivity activity = openPage(R.id.drawer_item_selfie_wall);
            activity.findViewById(R.id.fab_fragment_selfie_wall_take_selfie).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains(expected[i]));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Timers whose second earliest, the draw's end, is in an hour or was an hour ago. */
    private void syncDrawTimes(boolean drawOpen) throws Exception {
        TestServer.purge("Timer");
        long now = System.currentTimeMillis();
        // 7200000 ms is two hours, so "Start" lies two hours in the past either way.
        TestServer.create("Timer", new JSONObject().put("title_en", "Start").put("due_date", TestServer.date(now - 7200000L)));
        // 3600000 ms is one hour: "Draw" ends an hour from now when drawOpen is true and ended an
        // hour ago when it is false. In both cases it stays later than "Start".
        TestServer.create("Timer", new JSONObject().put("title_en", "Draw").put("due_date", TestServer.date(now + (drawOpen ? 3600000L : -3600000L))));
        run(SynchronizeTimersService.class);
    }

    private RegisterToWinActivity openRegister() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Winners are looked up further on by a pointer to the current installation, so
                // its object id must exist first.
                return ParseInstallation.getCurrentInstallation().getObjectId() != null;
            }
        });
        final RegisterToWinActivity activity = Robolectric.buildActivity(RegisterToWinActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The register screen counts as settled once the view pv_activity_register_to_win
                // is no longer visible.
                return activity.findViewById(R.id.pv_activity_register_to_win).getVisibility() != View.VISIBLE;
            }
        });
        return activity;
    }

    private static String card(RegisterToWinActivity activity) {
        View card = activity.findViewById(R.id.rwv_activity_register_to_win);
        // Returns the card's title text, or null when the card is hidden; tests compare this
        // against string resources to learn which state the screen shows.
        return card.getVisibility() == View.VISIBLE ? ((TextView) card.findViewById(R.id.tv_view_register_to_win_title)).getText().toString() : null;
    }

    @Test
    public void registerToWinOnSiteSavesTheWinnerOnce() throws Exception {
        TestServer.purge("Winners");
        // Draw still open and device on site: the only setup here in which the form itself is
        // shown.
        syncDrawTimes(true);
        setLocation(true, true);
        final RegisterToWinActivity activity = openRegister();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_activity_register_to_win_container).getVisibility());

        ((EditText) activity.findViewById(R.id.et_activity_register_to_win_account)).setText("Amina");
        ((EditText) activity.findViewById(R.id.et_activity_register_to_win_email)).setText("amina@example.com");
        // Only account and email are filled, and the form stays on screen.
        activity.findViewById(R.id.btn_activity_register_to_win_confirm).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_activity_register_to_win_container).getVisibility());

        EditText phone = (EditText) activity.findViewById(R.id.et_activity_register_to_win_phone);
        phone.setText("+966500000000");
        activity.findViewById(R.id.btn_activity_register_to_win_confirm).performClick();
        // With a phone but still no gender chosen, the form again stays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_activity_register_to_win_container).getVisibility());

        ((Spinner) activity.findViewById(R.id.spinner_activity_register_to_win_gender)).setSelection(2);
        // Lets callbacks posted by setSelection run before the next confirm click.
        ShadowLooper.idleMainLooper();
        // Numbers that are not mobile numbers are refused.
        for (String notMobile : new String[]{"+966100000000", "0100000000", "05000"}) {
            phone.setText(notMobile);
            activity.findViewById(R.id.btn_activity_register_to_win_confirm).performClick();
            // The refused number serves as the assertion message, so a failure names the input it
            // came from.
            assertEquals(notMobile, View.VISIBLE, activity.findViewById(R.id.ll_activity_register_to_win_container).getVisibility());
        }

        // A save that the server refuses brings the form back.
        phone.setText("0500000000");
        // Grants every listed operation to everyone via all(); this is also the state the finally
        // block restores.
        JSONObject open = new JSONObject().put("find", all()).put("count", all()).put("get", all()).put("create", all())
                .put("update", all()).put("delete", all()).put("addField", all());
        // A copy made through toString, so putting an empty map for "create" grants create to no
        // one without changing open itself.
        TestServer.permissions("Winners", new JSONObject(open.toString()).put("create", new JSONObject()));
        try {
            activity.findViewById(R.id.btn_activity_register_to_win_confirm).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.findViewById(R.id.ll_activity_register_to_win_container).getVisibility() == View.VISIBLE;
                }
            });
            // After the refused save no card is shown, so the form is what comes back.
            assertEquals(null, card(activity));
        } finally {
            // Restores full access even when an assertion fails, so the retry below and later
            // tests can create Winners again.
            TestServer.permissions("Winners", open);
        }
        // The same inputs again, now that create is allowed.
        activity.findViewById(R.id.btn_activity_register_to_win_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.tv_activity_register_to_win_thank_you).equals(card(activity));
            }
        });
        assertTrue(texts(activity.findViewById(R.id.rwv_activity_register_to_win)).contains("Amina, you are registered for today's draw."));
        // Finds the Winners rows that point to this installation. Exactly one means the refused
        // attempt stored nothing and the retry stored a single row.
        JSONArray winners = TestServer.find("Winners", new JSONObject().put("installation",
                TestServer.pointer("_Installation", ParseInstallation.getCurrentInstallation().getObjectId())));
        assertEquals(1, winners.length());
        assertEquals("Female", winners.getJSONObject(0).getString("gender"));

        // A freshly opened screen also shows the thank-you card, so the registration is recognized
        // again on return.
        assertEquals(activity.getString(R.string.tv_activity_register_to_win_thank_you), card(openRegister()));
    }

    private static JSONObject all() throws Exception {
        // "*" is the public key in Parse class-level permissions, so this map grants the operation
        // to everyone.
        return new JSONObject().put("*", true);
    }

    @Test
    public void registerToWinOffSiteOrAfterTheDrawShowsWhy() throws Exception {
        TestServer.purge("Winners");
        syncDrawTimes(true);
        setLocation(true, false);
        // The draw is open but the fix is away, so the out-of-range card shows.
        assertEquals(mContext.getString(R.string.tv_register_out_of_range_title), card(openRegister()));

        syncDrawTimes(false);
        setLocation(true, true);
        // On site but the draw ended an hour ago, so the no-prizes card shows. Each condition
        // alone is enough to block registering.
        assertEquals(mContext.getString(R.string.tv_no_prizes_title), card(openRegister()));
    }
}
