/*
 * Robolectric tests for the history app's home, tours and place-detail screens. Each test seeds
 * records on the TestServer, runs the matching synchronize services to copy them to the device,
 * then opens a MainActivity drawer page or builds a detail activity from the intent the previous
 * screen started. Views load asynchronously, so the tests wait on view conditions before
 * asserting. The place tests then drive PlaceAudioService by hand with the intents the play button
 * sends. This checks that the button icon follows the player's state and that offline taps,
 * sharing and the map screen behave.
 */
package com.nordabex.android.history.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.Fixtures;
import com.nordabex.android.history.R;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.activities.PlaceDetailsActivity;
import com.nordabex.android.history.activities.PlaceMapActivity;
import com.nordabex.android.history.activities.PreTakeSnapActivity;
import com.nordabex.android.history.activities.RegisterToWinActivity;
import com.nordabex.android.history.activities.TourDetailsActivity;
import com.nordabex.android.history.adapters.ToursAdapter;
import com.nordabex.android.history.services.PlaceAudioService;
import com.nordabex.android.history.services.SynchronizeCategoriesService;
import com.nordabex.android.history.services.SynchronizePlacesService;
import com.nordabex.android.history.services.SynchronizeTimersService;
import com.nordabex.android.history.services.SynchronizeToursService;
import com.nordabex.android.history.ui.TimeCounterView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacesTest extends AppTestCase {

    /**
     * Application context shared by every test; it resolves the location service, the place
     * intents and the device files directory.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void homeCountsDownToTheNextSyncedTimer() throws Exception {
        // Purging first leaves only the three timers below on the server. A past one, one three
        // hours away and one forty days away show that the nearest future timer is chosen.
        TestServer.purge("Timer");
        long now = System.currentTimeMillis();
        TestServer.create("Timer", new JSONObject().put("title_en", "Opening").put("due_date", TestServer.date(now - 86400000L)));
        TestServer.create("Timer", new JSONObject().put("title_en", "Festival").put("due_date", TestServer.date(now + 3 * 3600000L)));
        TestServer.create("Timer", new JSONObject().put("title_en", "Closing").put("due_date", TestServer.date(now + 40 * 86400000L)));
        // The home page reads timers from the device, so they must be synchronized before the page
        // opens.
        run(SynchronizeTimersService.class);

        MainActivity activity = openPage(R.id.drawer_item_home);
        assertEquals("Festival", ((TextView) activity.findViewById(R.id.tv_view_time_counter_next_event)).getText().toString());
        assertEquals(Arrays.asList("hours", "minutes", "seconds"), Arrays.asList(
                ((TextView) activity.findViewById(R.id.tv_view_time_counter_first_limit_desc)).getText().toString(),
                ((TextView) activity.findViewById(R.id.tv_view_time_counter_second_limit_desc)).getText().toString(),
                ((TextView) activity.findViewById(R.id.tv_view_time_counter_third_limit_desc)).getText().toString()));
        // The festival is three hours away, but a little time passes before the view renders. That
        // leaves 2 hours and some minutes, so the first field reads 02 rather than 03.
        assertEquals("02", ((TextView) activity.findViewById(R.id.tv_view_time_counter_first_limit)).getText().toString());

        // A countdown given a single date that has passed ends without a next event.
        TimeCounterView counter = new TimeCounterView(activity);
        // No assertion follows; the check is only that setting a past date and starting the timer
        // throw nothing.
        counter.setEventDate(now - 1000);
        counter.startTimer();
    }

    @Test
    public void homeCardsOpenTheirScreensOrTheGpsDialog() {
        MainActivity activity = openPage(R.id.drawer_item_home);
        activity.findViewById(R.id.cv_fragment_home_snap_now).performClick();
        assertEquals(PreTakeSnapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.cv_fragment_home_register_to_win).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.dialog_enable_gps_msg)));

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.cv_fragment_home_register_to_win).performClick();
        assertEquals(RegisterToWinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toursListThePublishedToursAndOpenTheirPlacesInOrder() throws Exception {
        // Seeds the places that the tours' place_ids point to; the tour details pager can only
        // show places that were synchronized.
        Fixtures.seedPlaces();
        TestServer.purge("Tours");
        TestServer.create("Tours", new JSONObject().put("title_en", "Evening walk").put("sort", 2).put("published", true)
                .put("place_ids", new JSONArray().put(102).put(101)));
        TestServer.create("Tours", new JSONObject().put("title_en", "Morning walk").put("sort", 1).put("published", true)
                .put("place_ids", new JSONArray().put(101)));
        // The draft has the lowest sort but is unpublished, so it is left out and only two rows
        // are expected.
        TestServer.create("Tours", new JSONObject().put("title_en", "Draft walk").put("sort", 0).put("published", false));
        run(SynchronizeToursService.class);
        run(SynchronizePlacesService.class);
        run(SynchronizeCategoriesService.class);

        MainActivity activity = openPage(R.id.drawer_item_tours);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_tours);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() == 2;
            }
        });
        // Rows follow the sort field, not creation order: Morning walk (sort 1) comes before
        // Evening walk (sort 2).
        assertEquals("Morning walk", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_tour_title)).getText().toString());
        assertEquals("Evening walk", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_item_tour_title)).getText().toString());

        // Row 1 is the Evening walk, whose place_ids list 102 before 101, so both places should
        // appear as pages in that order.
        rv.getChildAt(1).findViewById(R.id.rl_item_tour).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details activity is built from the intent the row click produced, so it receives
        // whatever tour id the list put in it.
        final TourDetailsActivity tour = Robolectric.buildActivity(TourDetailsActivity.class, details).setup().get();
        final ViewPager vp = (ViewPager) tour.findViewById(R.id.vp_tour_details_places);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter has both pages and both are attached with text, so the
                // page counter and text order can be read.
                return vp.getAdapter() != null && vp.getAdapter().getCount() == 2 && vp.getChildCount() == 2
                        && texts(vp).contains("Old Mosque");
            }
        });
        assertEquals("1", ((TextView) tour.findViewById(R.id.tv_activity_tour_details_current_page)).getText().toString());
        assertEquals("of 2", ((TextView) tour.findViewById(R.id.tv_activity_tour_details_total_pages)).getText().toString());
        String shown = texts(vp).toString();
        // Old Mosque is place 101 and is listed second in the tour, so its text must come after
        // the other place's. The message shows the full text if the order is wrong.
        assertTrue(shown, shown.indexOf("Merchant House") < shown.indexOf("Old Mosque"));

        // A tap that lands after the list changed, before it is laid out again, is ignored.
        ((ToursAdapter) rv.getAdapter()).clearData(true);
        rv.getChildAt(0).findViewById(R.id.rl_item_tour).performClick();
        // After clearData the old row view is still attached, but its click must start nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds the place screen from PlaceDetailsActivity's own intent. It returns once the category
     * badge is visible, which is the sign used here that the place data has been bound.
     */
    private PlaceDetailsActivity openPlace(String placeId) throws Exception {
        final PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class,
                PlaceDetailsActivity.getIntent(mContext, placeId)).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_view_place_category_place_id) != null
                        && activity.findViewById(R.id.tv_view_place_category_place_id).getVisibility() == android.view.View.VISIBLE;
            }
        });
        return activity;
    }

    @Test
    public void placePageShowsThePlaceAndPlaysItsAudio() throws Exception {
        Fixtures.seedPlaces();
        run(SynchronizePlacesService.class);
        run(SynchronizeCategoriesService.class);
        setConnected(true);

        PlaceDetailsActivity activity = openPlace(Fixtures.mosqueId);
        assertEquals("Old Mosque", ((TextView) activity.findViewById(R.id.tv_view_place_name)).getText().toString());
        assertEquals("The oldest mosque", ((TextView) activity.findViewById(R.id.tv_view_place_description)).getText().toString());
        assertEquals("101", ((TextView) activity.findViewById(R.id.tv_view_place_category_place_id)).getText().toString());
        GradientDrawable badge = (GradientDrawable) activity.findViewById(R.id.tv_view_place_category_place_id).getBackground();
        // The badge background is a GradientDrawable tinted with the place category's synchronized
        // colour.
        assertEquals(android.graphics.Color.parseColor(Fixtures.CATEGORY_COLOR), badge.getColor().getDefaultColor());

        ImageButton playPause = (ImageButton) activity.findViewById(R.id.ib_view_place_play_pause);
        playPause.performClick();
        Intent play = nextAppService();
        assertEquals(PlaceAudioService.class.getName(), play.getComponent().getClassName());
        // Reads the expected audio URL back from the server record for place 101, so the check
        // does not depend on a hard-coded URL.
        String audioUrl = TestServer.find("Places", new JSONObject().put("place_id", 101)).getJSONObject(0)
                .getJSONObject("audio_en").getString("url");
        assertTrue(play.getExtras().toString(), play.getExtras().toString().contains(audioUrl));

        // The shadow media player needs info registered for a data source (here 60000 ms long)
        // before the service can play that URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is started with the button's own intent. Start ids 1, 2 and 3 mark
        // successive commands to the same service instance.
        ServiceController<PlaceAudioService> audio = Robolectric.buildService(PlaceAudioService.class, play).create().startCommand(0, 1);
        // Runs the main-looper work the service posted, so the button can switch to the pause icon
        // before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_pause_circle_outline_grey_36dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        playPause.performClick();
        Intent pause = nextAppService();
        // The second click must send exactly the extras of PlaceAudioService's pause intent.
        assertEquals(PlaceAudioService.getPauseIntent(mContext).getExtras().toString(), pause.getExtras().toString());
        audio.withIntent(pause).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_play_circle_outline_grey_36dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // A file on the device plays in place of the paused stream.
        File story = new File(mContext.getFilesDir(), "story.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(story).toString()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Copies the original play intent but swaps the source for a local file path and asks to
        // continue although playback is paused.
        audio.withIntent(new Intent(play).putExtra("source_type", "FILE_PATH").putExtra("source", story.getPath())
                .putExtra("continue_if_paused", true)).startCommand(0, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_pause_circle_outline_grey_36dp, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // A place that is not on the device leaves its page empty.
        Robolectric.buildActivity(PlaceDetailsActivity.class, PlaceDetailsActivity.getIntent(mContext, "missing")).setup();
        // No assertion: opening an unknown place id and letting a second pass must simply not
        // throw.
        idleFor(1000);
    }

    @Test
    public void placePageWithoutConnectionSharesAndOpensTheMap() throws Exception {
        Fixtures.seedPlaces();
        run(SynchronizePlacesService.class);
        run(SynchronizeCategoriesService.class);
        setConnected(false);

        PlaceDetailsActivity activity = openPlace(Fixtures.mosqueId);
        activity.findViewById(R.id.ib_view_place_play_pause).performClick();
        // Offline, tapping play only shows the no-connection toast.
        assertEquals(activity.getString(R.string.msg_no_internet_connection), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ib_view_place_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The shared text is the place name, a space, then the cover image URL.
        assertEquals("Old Mosque " + Fixtures.coverUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.ib_view_place_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceMapActivity.class.getName(), map.getComponent().getClassName());
        final PlaceMapActivity mapActivity = Robolectric.buildActivity(PlaceMapActivity.class, map).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the map tile view contains a marker labelled with the place number.
                return texts(mapActivity.findViewById(R.id.tile_v_fragment_map)).contains("101");
            }
        });
        assertEquals(Arrays.asList("101"), texts(mapActivity.findViewById(R.id.tile_v_fragment_map)));
        android.view.ViewGroup tileView = (android.view.ViewGroup) mapActivity.findViewById(R.id.tile_v_fragment_map);
        ShadowLooper.idleMainLooper();
        android.view.View pin = ((android.view.ViewGroup) tileView.getChildAt(1)).getChildAt(0);
        assertEquals(tileView.getWidth() / 2, pin.getLeft() + pin.getWidth() / 2 - tileView.getScrollX(), 2);
        assertEquals(tileView.getHeight() / 2, pin.getBottom() - tileView.getScrollY(), 2);
    }
}
