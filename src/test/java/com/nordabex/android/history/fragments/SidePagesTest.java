/*
 * Robolectric tests for the About, Social timeline and Sponsors drawer pages. Each seeds the
 * TestServer, runs the synchronize services that copy the data to the device, opens the page
 * through MainActivity and waits for the list to fill before comparing its texts. The sponsor
 * tests check grouping by type, link opening, a repeated sync and the empty state.
 */
package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.R;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.services.SynchronizeAboutService;
import com.nordabex.android.history.services.SynchronizeSponsorTypesService;
import com.nordabex.android.history.services.SynchronizeSponsorsService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SidePagesTest extends AppTestCase {

    @Test
    public void aboutListsTheSyncedSectionsInSortOrder() throws Exception {
        TestServer.purge("About");
        TestServer.create("About", new JSONObject().put("section_title_en", "History").put("content_en", "Old town").put("sort", 2).put("published", true));
        TestServer.create("About", new JSONObject().put("section_title_en", "Welcome").put("content_en", "Hello").put("sort", 1).put("published", true));
        // The unpublished section has the lowest sort, yet it must not appear; only two rows are
        // expected.
        TestServer.create("About", new JSONObject().put("section_title_en", "Draft").put("content_en", "-").put("sort", 0).put("published", false));
        run(SynchronizeAboutService.class);

        final MainActivity activity = openPage(R.id.drawer_item_about);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_about);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() == 2;
            }
        });
        // Each row gives its title and then its content, so the flattened texts show Welcome (sort
        // 1) before History (sort 2).
        assertEquals(Arrays.asList("Welcome", "Hello", "History", "Old town"), texts(rv));
    }

    @Test
    public void socialTimelineShowsTheFacebookAndInstagramPages() {
        MainActivity activity = openPage(R.id.drawer_item_social_timeline);
        // Each social frame holds its WebView as its first child; the test reads the URL that was
        // last loaded into it.
        WebView facebook = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_fragment_social_timeline_facebook)).getChildAt(0);
        WebView instagram = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_fragment_social_timeline_instagram)).getChildAt(0);
        assertEquals("https://facebook.com/exampleoldtown", shadowOf(facebook).getLastLoadedUrl());
        assertEquals("https://www.instagram.com/exampleoldtown/", shadowOf(instagram).getLastLoadedUrl());
    }

    @Test
    public void sponsorsAreGroupedUnderTheirTypesAndOpenTheirLinks() throws Exception {
        TestServer.purge("Sponsors");
        TestServer.purge("Sponsors_types");
        // create returns the new record's id, which pointer turns into the reference stored in
        // each sponsor's sponsor_type_id.
        String gold = TestServer.create("Sponsors_types", new JSONObject().put("name_en", "Gold").put("sort", 1));
        String silver = TestServer.create("Sponsors_types", new JSONObject().put("name_en", "Silver").put("sort", 2));
        String unnamed = TestServer.create("Sponsors_types", new JSONObject().put("name_ar", "برونزي").put("sort", 3));
        // An uploaded image is attached to every sponsor, so each row has a logo view that can be
        // clicked.
        JSONObject logo = TestServer.file("logo.png", new byte[]{1, 2, 3}, "image/png");
        // A type with no English name comes first and still gets its group.
        TestServer.create("Sponsors", new JSONObject().put("name_en", "Cafe").put("image", logo)
                .put("sponsor_type_id", TestServer.pointer("Sponsors_types", unnamed)).put("sort", 0).put("published", true));
        TestServer.create("Sponsors", new JSONObject().put("name_en", "Bank").put("link", "http://bank.example").put("image", logo)
                .put("sponsor_type_id", TestServer.pointer("Sponsors_types", silver)).put("sort", 1).put("published", true));
        TestServer.create("Sponsors", new JSONObject().put("name_en", "Airline").put("link", "http://airline.example").put("image", logo)
                .put("sponsor_type_id", TestServer.pointer("Sponsors_types", gold)).put("sort", 2).put("published", true));
        run(SynchronizeSponsorTypesService.class);
        run(SynchronizeSponsorsService.class);

        final MainActivity activity = openPage(R.id.drawer_item_sponsors_partners);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_sponsors_partners);
        Callable<Boolean> shown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getVisibility() == android.view.View.VISIBLE && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6
                        && rv.getChildCount() >= 4;
            }
        };
        waitUntil(shown);
        // Gold (sort 1) heads its group, followed by Airline; then comes Silver with Bank.
        assertEquals(Arrays.asList("Gold", "Airline", "Silver", "Bank"), texts(rv).subList(0, 4));

        // Row 1 is the Airline sponsor under the Gold header; clicking its logo starts a view
        // intent for its link.
        rv.getChildAt(1).findViewById(R.id.iv_item_sponsor).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://airline.example", link.getData().toString());

        // A second sync: both sponsor syncs tell the page to reload.
        run(SynchronizeSponsorTypesService.class);
        run(SynchronizeSponsorsService.class);
        // The pause gives the reload, triggered by the syncs, time to start, so the wait below
        // does not pass on the old list.
        Thread.sleep(500);
        waitUntil(shown);
        // Syncing the same records again must still give six items, not duplicate rows.
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    @Test
    public void noSponsorsShowsTheEmptyText() throws Exception {
        TestServer.purge("Sponsors");
        // Syncing after the purge leaves no sponsors on the device, so the page must switch to its
        // empty text.
        run(SynchronizeSponsorsService.class);
        final MainActivity activity = openPage(R.id.drawer_item_sponsors_partners);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_fragment_sponsors_partners_empty).getVisibility() == android.view.View.VISIBLE;
            }
        });
        assertTrue(texts(activity.findViewById(R.id.fl_activity_main_container)).contains("No sponsors yet"));
    }
}
