/*
 * Covers the media center and favorites pages of MainActivity for news, album photos and videos,
 * plus the detail screens they open. Each test fills the test server, runs the matching
 * Synchronize service, opens a tab with openTab, turns a click into an activity built from
 * MainActivity's recorded intent, and presses favorite or share in that activity's toolbar through
 * select. Both pages use the same ViewPager with tab 0 for news, 1 for photos and 2 for videos,
 * and a favorite toggled in a detail screen must appear on or vanish from the favorites page.
 * reloadAfter waits for the albums list to be replaced before its rows are read.
 */
package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.R;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.activities.GalleryActivity;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.activities.NewsDetailsActivity;
import com.nordabex.android.history.activities.PlayVideoActivity;
import com.nordabex.android.history.services.SynchronizeAlbumsService;
import com.nordabex.android.history.services.SynchronizeNewsService;
import com.nordabex.android.history.services.SynchronizePhotosService;
import com.nordabex.android.history.services.SynchronizeVideosService;
import com.nordabex.android.history.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestCase {

    private MainActivity mActivity;

    /** Opens the media center or the favorites page on a tab and waits for its list or empty text. */
    private View openTab(int drawerItem, int tab, final int listId, final int emptyId) throws Exception {
        // openPage replaces mActivity, so later lookups in the same test use the newest page.
        mActivity = openPage(drawerItem);
        ((ViewPager) mActivity.findViewById(R.id.vp_fragment_media_center)).setCurrentItem(tab, false);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = mActivity.findViewById(listId);
                View empty = mActivity.findViewById(emptyId);
                // Ready once the list is visible with at least one row or the empty text is
                // visible; a null list means the tab's fragment has no views yet.
                return list != null && (list.getVisibility() == View.VISIBLE && ((RecyclerView) list).getChildCount() > 0
                        || empty.getVisibility() == View.VISIBLE);
            }
        });
        return mActivity.findViewById(listId);
    }

    private static void waitForText(final View view, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).contains(text);
            }
        });
    }

    /**
     * Idles first so the menu reflects earlier actions, then passes the item to
     * onOptionsItemSelected as a toolbar tap would.
     */
    private static void select(android.support.v7.app.AppCompatActivity activity, int toolbarId, int itemId) {
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) activity.findViewById(toolbarId)).getMenu();
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    /**
     * Returns the drawable resource the favorite icon was created from, which tells the filled
     * heart from the outline.
     */
    private static int iconOf(android.support.v7.app.AppCompatActivity activity, int toolbarId) {
        return shadowOf(((Toolbar) activity.findViewById(toolbarId)).getMenu().findItem(R.id.menu_favorite).getIcon())
                .getCreatedFromResId();
    }

    @Test
    public void newsAreListedReadFavoritedAndShared() throws Exception {
        // Purging the class first keeps earlier server data out of the counts.
        TestServer.purge("News");
        TestServer.create("News", new JSONObject().put("title_en", "Night market").put("description_en", "Stalls open late")
                .put("date", TestServer.date(1700000000000L)).put("source_link", "http://news.example/market")
                .put("source_name_en", "City News").put("published", true));
        // The unpublished draft must not reach the list, which leaves one row.
        TestServer.create("News", new JSONObject().put("title_en", "Draft").put("published", false));
        run(SynchronizeNewsService.class);

        RecyclerView rv = (RecyclerView) openTab(R.id.drawer_item_media_center, 0, R.id.rv_fragment_news, R.id.tv_fragment_news_empty);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(texts(rv).contains("Night market"));
        rv.getChildAt(0).performClick();

        final NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        waitForText(details.findViewById(R.id.tv_activity_news_title), "Night market");
        assertEquals("Stalls open late", ((TextView) details.findViewById(R.id.tv_activity_news_content)).getText().toString());
        assertEquals("Source: City News", ((TextView) details.findViewById(R.id.tv_activity_news_source)).getText().toString());
        // The formatted date for the timestamp 1700000000000 ms must contain the day number 14.
        assertTrue(((TextView) details.findViewById(R.id.tv_activity_news_date)).getText().toString().contains("14"));

        // Favoriting switches the icon to the filled heart; sharing sends the title and source
        // link joined by one space.
        select(details, R.id.toolbar_activity_news_details, R.id.menu_favorite);
        assertEquals(R.drawable.ic_favorite_white_24dp, iconOf(details, R.id.toolbar_activity_news_details));
        select(details, R.id.toolbar_activity_news_details, R.id.menu_share);
        assertEquals("Night market http://news.example/market", shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The favorites page's news tab now lists the favorited item first.
        rv = (RecyclerView) openTab(R.id.drawer_item_favorites, 0, R.id.rv_fragment_news, R.id.tv_fragment_news_empty);
        assertEquals(Arrays.asList("Night market"), texts(rv).subList(0, 1));

        // Unfavoriting from the still-open details screen empties the favorites tab, which must
        // then show its empty text.
        select(details, R.id.toolbar_activity_news_details, R.id.menu_favorite);
        assertEquals(R.drawable.ic_favorite_border_white_24dp, iconOf(details, R.id.toolbar_activity_news_details));
        waitForText(mActivity.findViewById(R.id.tv_fragment_news_empty), "No favorite news yet");

        // News that is not on the device leaves the page empty, with nothing to share.
        NewsDetailsActivity missing = Robolectric.buildActivity(NewsDetailsActivity.class,
                NewsDetailsActivity.getIntent(mActivity, "missing")).setup().get();
        // An unknown news id loads nothing; after a second of idling, share must start no
        // activity.
        idleFor(1000);
        select(missing, R.id.toolbar_activity_news_details, R.id.menu_share);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void albumsShowTheirPhotosAndTheGalleryFavoritesThem() throws Exception {
        for (String className : new String[]{"Albums", "Photos"}) {
            TestServer.purge(className);
        }
        // One image file is attached to every photo; ids has five slots so photo number i sits at
        // index i, leaving index 0 unused.
        JSONObject image = TestServer.file("photo.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        String[] ids = new String[5];
        for (int i = 1; i <= 4; i++) {
            // Photo 4 is unpublished, so Drafts, holding only photo 4, shows nothing and Souk
            // shows photos 1 and 3.
            ids[i] = TestServer.create("Photos", new JSONObject().put("photo_id", i).put("title_en", "Photo " + i)
                    .put("image", image).put("sort", i).put("published", i != 4));
        }
        TestServer.create("Albums", new JSONObject().put("title_en", "Harbour").put("sort", 2).put("photo_ids", new JSONArray().put(2)));
        TestServer.create("Albums", new JSONObject().put("title_en", "Souk").put("sort", 1).put("photo_ids", new JSONArray().put(1).put(3).put(4)));
        TestServer.create("Albums", new JSONObject().put("title_en", "Drafts").put("sort", 3).put("photo_ids", new JSONArray().put(4)));
        run(SynchronizePhotosService.class);
        run(SynchronizeAlbumsService.class);

        RecyclerView rv = (RecyclerView) openTab(R.id.drawer_item_media_center, 1, R.id.rv_fragment_photos, R.id.tv_fragment_photos_empty);
        // Five items: the Souk header with photos 1 and 3, then the Harbour header with photo 2,
        // in album sort order 1 then 2.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Souk", "Harbour"), texts(rv));
        // A header has its own view id, and the first two photos share a top in a three-span grid.
        assertEquals(R.id.tv_item_album_header_name, rv.getChildAt(0).getId());
        assertEquals(rv.getChildAt(1).getTop(), rv.getChildAt(2).getTop());
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) rv.getLayoutManager()).getSpanCount());

        // A second albums sync, as the hourly alarm runs it, reloads the open tab to the same list.
        reloadAfter(rv, new Runnable() {
            @Override
            public void run() {
                AppTestCase.run(SynchronizeAlbumsService.class);
            }
        });
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Souk", "Harbour"), texts(rv));

        // Child 2 is Souk's second photo, photo 3, so the gallery opens on page 1 with the album
        // name as title.
        rv.getChildAt(2).performClick();
        GalleryActivity gallery = gallery(mActivity);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_activity_gallery);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Souk", ((Toolbar) gallery.findViewById(R.id.toolbar_activity_gallery)).getTitle().toString());
        // Favorites photo 3, then photo 1 after paging back to 0; child 4 is Harbour's photo 2,
        // favorited in a gallery opened from it.
        select(gallery, R.id.toolbar_activity_gallery, R.id.menu_favorite);
        assertEquals(R.drawable.ic_favorite_white_24dp, iconOf(gallery, R.id.toolbar_activity_gallery));
        pager.setCurrentItem(0, false);
        select(gallery, R.id.toolbar_activity_gallery, R.id.menu_favorite);
        rv.getChildAt(4).performClick();
        select(gallery(mActivity), R.id.toolbar_activity_gallery, R.id.menu_favorite);

        rv = (RecyclerView) openTab(R.id.drawer_item_favorites, 1, R.id.rv_fragment_photos, R.id.tv_fragment_photos_empty);
        // All three photos are favorited, so the favorites tab again holds two headers and three
        // photos. Harbour's header may be child 0 or 3, and harbour + 1 is its photo either way.
        assertEquals(5, rv.getAdapter().getItemCount());
        int harbour = texts(rv).indexOf("Harbour") == 0 ? 0 : 3;
        rv.getChildAt(harbour + 1).performClick();
        final GalleryActivity harbourGallery = gallery(mActivity);
        // Unfavoriting Harbour's only photo reloads the list without that album, leaving Souk's
        // header and two photos.
        reloadAfter(rv, new Runnable() {
            @Override
            public void run() {
                select(harbourGallery, R.id.toolbar_activity_gallery, R.id.menu_favorite);
            }
        });
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Souk"), texts(rv));
        // Clicking Souk's first photo passes both of Souk's favorited photo ids, in order, in the
        // photo_ids extra.
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList(ids[1], ids[3]), shadowOf(mActivity).getNextStartedActivity().getStringArrayListExtra("photo_ids"));
    }

    /**
     * Builds the gallery from the last intent MainActivity started; reading it also removes it
     * from the record.
     */
    private static GalleryActivity gallery(MainActivity from) {
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Does the action, then waits until the albums list has been set again. */
    private static void reloadAfter(final RecyclerView rv, Runnable action) throws Exception {
        // The list counts as reloaded once the RecyclerView holds another adapter instance; the
        // closing idle lets the new rows lay out before asserts read them.
        final RecyclerView.Adapter before = rv.getAdapter();
        action.run();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != before;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videosPlayAndAreFavoritedAndShared() throws Exception {
        TestServer.purge("Videos");
        // The videos use a short link, a watch link and no link; sort puts First before Second,
        // and the linkless video, though sorted 0, must not be listed.
        TestServer.create("Videos", new JSONObject().put("title_en", "Second").put("sort", 2).put("published", true)
                .put("youtube_link", "https://youtu.be/bbbbbbbbbbb"));
        TestServer.create("Videos", new JSONObject().put("title_en", "First").put("sort", 1).put("published", true)
                .put("youtube_link", "https://www.youtube.com/watch?v=aaaaaaaaaaa"));
        TestServer.create("Videos", new JSONObject().put("title_en", "No link").put("sort", 0).put("published", true));
        run(SynchronizeVideosService.class);

        RecyclerView rv = (RecyclerView) openTab(R.id.drawer_item_media_center, 2, R.id.rv_fragment_videos, R.id.tv_fragment_videos_empty);
        assertEquals(Arrays.asList("First", "Second"), texts(rv));
        rv.getChildAt(0).performClick();

        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) player.findViewById(R.id.wv_activity_play_video);
        // The player loads the embed URL built from the id in the watch link.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/aaaaaaaaaaa"));
        select(player, R.id.toolbar_activity_play_video, R.id.menu_favorite);
        select(player, R.id.toolbar_activity_play_video, R.id.menu_share);
        // Sharing sends the title with the original watch link, not the embed URL.
        assertEquals("First https://www.youtube.com/watch?v=aaaaaaaaaaa",
                shadowOf(player).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        rv = (RecyclerView) openTab(R.id.drawer_item_favorites, 2, R.id.rv_fragment_videos, R.id.tv_fragment_videos_empty);
        assertEquals(Arrays.asList("First"), texts(rv));
    }

    @Test
    public void favoritesWithNothingFavoritedShowTheEmptyTexts() throws Exception {
        // Per tab: list and empty-view ids, with the empty text expected when nothing has been
        // favorited.
        int[][] tabs = {{R.id.rv_fragment_news, R.id.tv_fragment_news_empty}, {R.id.rv_fragment_photos, R.id.tv_fragment_photos_empty},
                {R.id.rv_fragment_videos, R.id.tv_fragment_videos_empty}};
        String[] empty = {"No favorite news yet", "No photos yet", "No videos yet"};
        for (int tab = 0; tab < 3; tab++) {
            openTab(R.id.drawer_item_favorites, tab, tabs[tab][0], tabs[tab][1]);
            assertEquals(View.VISIBLE, mActivity.findViewById(tabs[tab][1]).getVisibility());
            assertEquals(empty[tab], ((TextView) mActivity.findViewById(tabs[tab][1])).getText().toString());
        }
    }

    @Test
    public void youtubeIdsAreTakenFromWatchShortAndEmbedLinks() {
        // The id is read from the v parameter wherever it sits in the query and from the path of
        // short and embed links; a link from any other host gives null.
        assertEquals("dQw4w9WgXcQ", Util.getYoutubeIdFromUrl("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=10"));
        assertEquals("dQw4w9WgXcQ", Util.getYoutubeIdFromUrl("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", Util.getYoutubeIdFromUrl("https://youtu.be/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", Util.getYoutubeIdFromUrl("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertNull(Util.getYoutubeIdFromUrl("https://example.com/video"));
    }
}
