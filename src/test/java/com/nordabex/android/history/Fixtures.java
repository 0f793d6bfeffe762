/*
 * Resets the test server's Categories, Places and Photos classes and fills them with a known set.
 * The set is one published category, one photo, two published places with coordinates and one
 * unpublished place. Created ids and the cover URL go into static fields, so tests read them only
 * after seedPlaces has run, and each run replaces them.
 */
package com.nordabex.android.history;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Content created on the test server: a category and places that the place, tour and map tests
 * share.
 */
public final class Fixtures {

    /**
     * The category's colour exactly as stored, so tests can compare it with what the app shows.
     */
    public static final String CATEGORY_COLOR = "#1E88E5";

    /** Ids of the places created by seedPlaces: the mosque (101) and the house (102). */
    public static String mosqueId, houseId, categoryId, coverUrl;

    public static void seedPlaces() throws Exception {
        for (String className : new String[]{"Categories", "Places", "Photos"}) {
            // Purging first stops objects from earlier runs from doubling the results.
            TestServer.purge(className);
        }
        // The category and the photo are created before the places, because the places hold
        // pointers to their objectIds.
        categoryId = TestServer.create("Categories", new JSONObject().put("title_en", "Mosques")
                .put("color", CATEGORY_COLOR).put("published", true));
        JSONObject cover = TestServer.file("cover.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        // Keeps the URL the server gave the uploaded cover, so tests can match the image the app
        // loads.
        coverUrl = cover.getString("url");
        JSONObject audio = TestServer.file("story.mp3", new byte[]{4, 5, 6}, "audio/mpeg");
        String photoId = TestServer.create("Photos", new JSONObject().put("title_en", "Minaret").put("image", cover)
                .put("sort", 1).put("published", true));
        mosqueId = TestServer.create("Places", new JSONObject().put("place_id", 101).put("name_en", "Old Mosque")
                .put("description_en", "The oldest mosque").put("category", TestServer.pointer("Categories", categoryId))
                .put("cover_img", cover).put("audio_en", audio).put("default_on_map", true).put("tags", "prayer")
                .put("photos", new JSONArray().put(TestServer.pointer("Photos", photoId)))
                .put("coordinate", new JSONObject().put("__type", "GeoPoint").put("latitude", 21.4870).put("longitude", 39.1860))
                .put("published", true));
        // The house has no cover, audio or photos, and its description holds a line break.
        houseId = TestServer.create("Places", new JSONObject().put("place_id", 102).put("name_en", "Merchant House")
                .put("description_en", "A coral stone\nhouse").put("category", TestServer.pointer("Categories", categoryId))
                .put("default_on_map", true).put("tags", "coral")
                .put("coordinate", new JSONObject().put("__type", "GeoPoint").put("latitude", 21.4850).put("longitude", 39.1890))
                .put("published", true));
        // The only unpublished place; its objectId is not kept.
        TestServer.create("Places", new JSONObject().put("place_id", 103).put("name_en", "Hidden Well")
                .put("default_on_map", true).put("published", false));
    }
}
