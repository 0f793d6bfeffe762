/*
 * Tests the map page of MainActivity and the PlaceMapActivity and MapFilterActivity that show the
 * same map. openMap seeds places, syncs places and categories, enables the GPS provider, opens the
 * map page and waits until pins 101 and 102 are drawn. Every pin helper reads through mTileView,
 * which a test reassigns when it works on another activity. Pins are the children of the tile
 * view's second child, matched by the texts inside them, and checks poll with waitUntil because
 * pins and the info card appear asynchronously. The tests cover pin colours and the my-location
 * pin, pin taps, the filter list, a place kept beside the defaults, and toolbar search.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.Fixtures;
import com.nordabex.android.history.R;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.activities.MapFilterActivity;
import com.nordabex.android.history.activities.PlaceMapActivity;
import com.nordabex.android.history.adapters.MapFilterAdapter;
import com.nordabex.android.history.services.SynchronizeCategoriesService;
import com.nordabex.android.history.services.SynchronizePlacesService;
import com.nordabex.android.history.ui.MyLocationPinView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestCase {

    private MainActivity mActivity;
    /**
     * Tile view of the map under test; its second child holds the pins.
     */
    private ViewGroup mTileView;

    @Before
    public void openMap() throws Exception {
        Fixtures.seedPlaces();
        run(SynchronizePlacesService.class);
        run(SynchronizeCategoriesService.class);
        // The GPS provider is enabled before the map opens so the later simulated fixes have an
        // enabled provider.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mActivity = openPage(R.id.drawer_item_map);
        mTileView = (ViewGroup) mActivity.findViewById(R.id.tile_v_fragment_map);
        waitForPins("101", "102");
    }

    /**
     * Collects all texts under the tile view and sorts them, so on-screen order does not affect
     * comparisons.
     */
    private List<String> pins() {
        List<String> pins = texts(mTileView);
        Collections.sort(pins);
        return pins;
    }

    private void waitForPins(final String... numbers) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires the exact sorted list, so an extra or a missing pin keeps the wait
                // going.
                return pins().equals(Arrays.asList(numbers));
            }
        });
    }

    private View pin(String number) {
        // Child 1 of the tile view is the marker layer; a pin matches when any text inside it
        // equals the number, and a missing pin throws with its number instead of returning null.
        ViewGroup markers = (ViewGroup) mTileView.getChildAt(1);
        for (int i = 0; i < markers.getChildCount(); i++) {
            if (texts(markers.getChildAt(i)).contains(number)) {
                return markers.getChildAt(i);
            }
        }
        throw new AssertionError("no pin " + number);
    }

    private void waitForInfoCard(final String title) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View info = mActivity.findViewById(R.id.vp_fragment_map_info);
                return info.getVisibility() == View.VISIBLE && texts(info).contains(title);
            }
        });
    }

    /**
     * A pin is centred when its horizontal middle, less the tile view's scroll, is within 2 pixels
     * of the view's middle. Example: width 1080, pin left 1500, pin width 60 and scrollX 990 give
     * 1500 + 30 - 990 = 540, which is 1080 / 2.
     */
    private void assertCentred(View pin) {
        ShadowLooper.idleMainLooper();
        assertEquals(mTileView.getWidth() / 2, pin.getLeft() + pin.getWidth() / 2 - mTileView.getScrollX(), 2);
    }

    private void simulateLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix carries accuracy, wall time and elapsed realtime; the idle afterwards advances
        // the looper one second so delivered callbacks and timed work run.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void pinsShowTheirNumberAndCategoryColourAndMyLocation() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until pin 101's number is white and its mask has a colour filter, then
                // checks the filter is SRC_IN tinting in the fixture category colour.
                return ((TextView) pin("101").findViewById(R.id.tv_view_map_pin_number)).getCurrentTextColor() == android.graphics.Color.WHITE
                        && ((android.widget.ImageView) pin("101").findViewById(R.id.iv_view_map_pin_mask)).getColorFilter() != null;
            }
        });
        assertEquals(new android.graphics.PorterDuffColorFilter(android.graphics.Color.parseColor(Fixtures.CATEGORY_COLOR),
                android.graphics.PorterDuff.Mode.SRC_IN), ((android.widget.ImageView) pin("101").findViewById(R.id.iv_view_map_pin_mask)).getColorFilter());

        ViewGroup markers = (ViewGroup) mTileView.getChildAt(1);
        // A fix at 21.6, 39.3 adds no child to the marker layer, while one at 21.4860, 39.1870,
        // beside the places, adds a third child that is a MyLocationPinView.
        simulateLocation(21.6, 39.3);
        assertEquals(2, markers.getChildCount());
        simulateLocation(21.4860, 39.1870);
        assertEquals(3, markers.getChildCount());
        assertTrue(markers.getChildAt(2) instanceof MyLocationPinView);
    }

    @Test
    public void pinTapShowsThePlaceCardAndCentresIt() throws Exception {
        // Tapping pin 102 must open the info pager on the Merchant House card and scroll the map
        // until the pin is centred.
        pin("102").performClick();
        waitForInfoCard("Merchant House");
        assertCentred(pin("102"));

        // A down and an up at the same point 10 ms apart form a tap on the map, which must hide
        // the info card.
        mTileView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        mTileView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, mActivity.findViewById(R.id.vp_fragment_map_info).getVisibility());
    }

    @Test
    public void filterListsThePlacesByCategoryAndCentresThePickedOne() throws Exception {
        mActivity.findViewById(R.id.fab_fragment_map_filter).performClick();
        // The filter button starts MapFilterActivity; the captured intent is used to build it and
        // later to address the result.
        Intent filter = shadowOf(mActivity).getNextStartedActivity();
        final MapFilterActivity filterActivity = Robolectric.buildActivity(MapFilterActivity.class, filter).setup().get();
        final RecyclerView rv = (RecyclerView) filterActivity.findViewById(R.id.rv_activity_map_filter);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() == 3;
            }
        });
        // Three rows: the Mosques category, then per place its number and name, so child 1 is
        // place 101.
        assertEquals(Arrays.asList("Mosques", "101", "Old Mosque", "102", "Merchant House"), texts(rv));

        rv.getChildAt(1).performClick();
        assertTrue(filterActivity.isFinishing());
        // Delivers the filter's result to the map activity, which must then show Old Mosque's card
        // and centre pin 101.
        shadowOf(mActivity).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterActivity).getResultIntent());
        waitForInfoCard("Old Mosque");
        assertCentred(pin("101"));

        // A tap that lands after the list changed, before it is laid out again, is ignored.
        ((MapFilterAdapter) rv.getAdapter()).clearData(true);
        // The test has no assert after this click, so it passes as long as no exception escapes.
        rv.getChildAt(2).performClick();
    }

    @Test
    public void aPlaceShownBesideTheDefaultPlacesStaysThroughFiltersAndReloads() throws Exception {
        // Place 104 is created with default_on_map false near the other places, so it shows only
        // because PlaceMapActivity is opened with its id.
        String gateId = TestServer.create("Places", new JSONObject().put("place_id", 104).put("name_en", "Sea Gate")
                .put("default_on_map", false).put("published", true)
                .put("coordinate", new JSONObject().put("__type", "GeoPoint").put("latitude", 21.4860).put("longitude", 39.1875)));
        run(SynchronizePlacesService.class);
        PlaceMapActivity map = Robolectric.buildActivity(PlaceMapActivity.class,
                PlaceMapActivity.getIntent(RuntimeEnvironment.getApplication(), gateId, true)).setup().get();
        // Points the helpers at this activity's map rather than MainActivity's.
        mTileView = (ViewGroup) map.findViewById(R.id.tile_v_fragment_map);
        waitForPins("101", "102", "104");

        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.fl_activity_fragment_host_container)).filterPlaces("prayer");
        // Filtering by "prayer" leaves 101 and must keep 104; a fresh places sync must not drop
        // 104 either.
        waitForPins("101", "104");
        run(SynchronizePlacesService.class);
        waitForPins("101", "104");
        map.findViewById(R.id.fab_fragment_map_filter).performClick();
        // The filter intent carries the ids of the two places on show in place_ids.
        assertEquals(2, shadowOf(map).getNextStartedActivity().getStringArrayListExtra("place_ids").size());
    }

    @Test
    public void toolbarSearchKeepsOnlyTheMatchingPins() throws Exception {
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar_activity_main);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // "CORAL" and "stone" both keep only 102, so search ignores case and matches text other
        // than the place name; an empty query brings both pins back.
        search.setQuery("CORAL", false);
        waitForPins("102");
        search.setQuery("stone", false);
        waitForPins("102");
        search.setQuery("", false);
        waitForPins("101", "102");
    }
}
