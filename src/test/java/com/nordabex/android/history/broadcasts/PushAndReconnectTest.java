/*
 * Checks two broadcast paths: push messages sent as the push library's receive intent, and
 * connectivity changes. push builds the JSON payload, sends it and idles the looper so the
 * receivers run. The first test expects only pushes of type local to be stored, counted in the
 * drawer's notifications title and listed newest first, and opening the list to clear the unread
 * count. The second expects a queued selfie to start UploadSelfieService only when a connectivity
 * broadcast arrives while connected.
 */
package com.nordabex.android.history.broadcasts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.models.PendingSelfie;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.UploadSelfieService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushAndReconnectTest extends AppTestCase {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * The payload is a JSON string under com.parse.Data with title, a description of the title
     * plus " text", type and alert; setPackage limits delivery to this app's receivers.
     */
    private void push(String title, String type) throws Exception {
        Intent intent = new Intent("com.parse.push.intent.RECEIVE").setPackage(mContext.getPackageName())
                .putExtra("com.parse.Data", new JSONObject().put("title", title).put("description", title + " text")
                        .put("type", type).put("alert", title).toString());
        // The idle lets the receivers run before push returns, so the asserts that follow see what
        // they stored.
        mContext.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private String notificationsTitle(MainActivity activity) {
        NavigationView nv = (NavigationView) activity.findViewById(R.id.nv_activity_main);
        return nv.getMenu().findItem(R.id.drawer_item_notifications).getTitle().toString();
    }

    @Test
    public void localPushesAreStoredCountedAndListedNewestFirst() throws Exception {
        MainActivity activity = openPage(R.id.drawer_item_home);
        push("Concert", "local");
        push("Market", "local");
        // The system push must not be stored, so only the two local pushes count.
        push("Update", "system");

        assertEquals(2, AppPreferences.getPushNotifications(mContext).size());
        // The unread count is shown in parentheses in the drawer item's title.
        assertEquals("Notifications (2)", notificationsTitle(activity));

        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nv_activity_main))
                .getMenu().findItem(R.id.drawer_item_notifications));
        activity.getFragmentManager().executePendingTransactions();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_notifications);
        // The list fills asynchronously, so the test waits for exactly two rows before reading
        // their texts.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() == 2;
            }
        });
        // Newest first: Market, pushed after Concert, comes first, each row giving title,
        // description and the relative age text.
        assertEquals(Arrays.asList("Market", "Market text", "1 minutes", "Concert", "Concert text", "1 minutes"), texts(rv));
        // Opening the notifications page marks them read, so the drawer title loses its count.
        assertEquals(0, AppPreferences.getUnreadPushNotificationsCount(mContext));
        assertEquals("Notifications", notificationsTitle(activity));
    }

    @Test
    public void reconnectStartsTheUploadOfQueuedFilesOnlyWithAConnection() {
        // One pending selfie is queued under pending_selfies so the reconnect has a file to
        // upload.
        AppPreferences.addPendingObject(mContext, new PendingSelfie("/tmp/selfie.jpg", ".jpg"), "pending_selfies");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // The same CONNECTIVITY_ACTION intent is sent twice and only the connection state differs,
        // so the disconnected broadcast must start no service.
        setConnected(false);
        mContext.sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        assertNull(nextAppService());

        setConnected(true);
        mContext.sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        assertEquals(UploadSelfieService.class.getName(),
                nextAppService().getComponent().getClassName());
        // A second poll must find nothing, so one reconnect starts the upload service once.
        assertNull(nextAppService());
    }
}
