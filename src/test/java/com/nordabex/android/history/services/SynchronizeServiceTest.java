/*
 * Runs the news synchronization intent service under Robolectric against a test server, then
 * checks which News objects the local datastore holds and which local broadcasts were sent.
 * syncNewsTitles registers a receiver that records into mBroadcasts, runs the service once, drains
 * the main looper, and reads the stored titles back sorted by English title.
 */
package com.nordabex.android.history.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.TestServer;
import com.nordabex.android.history.models.News;
import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SynchronizeServiceTest extends AppTestCase {

    /**
     * Each syncNewsTitles call registers one more receiver, so within a test a later broadcast is
     * recorded once for every receiver registered so far.
     */
    private final List<String> mBroadcasts = new ArrayList<>();

    private List<String> syncNewsTitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent.getAction());
            }
        }, new IntentFilter("news_updated"));
        Robolectric.buildIntentService(SynchronizeNewsService.class, SynchronizeNewsService.getIntent(context))
                .create().handleIntent();
        // LocalBroadcastManager delivers broadcasts through a handler on the main looper, so
        // without idling it the receiver would not yet have run when the caller reads mBroadcasts.
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // Reads only the local datastore, so the titles are what the service stored; sorting by
        // title_en makes the list comparable with a fixed expected list.
        for (News news : ParseQuery.getQuery(News.class).fromLocalDatastore().addAscendingOrder("title_en").find()) {
            titles.add(news.getTitle("en"));
        }
        return titles;
    }

    @Test
    public void syncPinsThePublishedObjectsAndBroadcasts() throws Exception {
        TestServer.purge("News");
        TestServer.create("News", new JSONObject().put("title_en", "Opening").put("published", true));
        TestServer.create("News", new JSONObject().put("title_en", "Draft").put("published", false));

        assertEquals(java.util.Collections.singletonList("Opening"), syncNewsTitles());
        assertEquals(java.util.Collections.singletonList("news_updated"), mBroadcasts);
    }

    @Test
    public void resyncReplacesThePinnedCopy() throws Exception {
        TestServer.purge("News");
        TestServer.create("News", new JSONObject().put("title_en", "Old").put("published", true));
        syncNewsTitles();
        TestServer.purge("News");
        TestServer.create("News", new JSONObject().put("title_en", "New").put("published", true));

        // "Old" was stored by the first sync and then purged on the server, so getting only "New"
        // back shows that the second sync replaced the stored copy rather than adding to it.
        assertEquals(java.util.Collections.singletonList("New"), syncNewsTitles());
    }
}
