/*
 * Responds to a connectivity broadcast by resuming queued uploads. When a connection is present,
 * it checks stored pending snaps and pending selfies separately and starts the matching upload
 * service only for a list that has entries. Without a connection it does nothing and leaves both
 * queues for a later broadcast.
 */
package com.nordabex.android.history.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.UploadSelfieService;
import com.nordabex.android.history.services.UploadSnapsService;
import com.nordabex.android.history.utils.Util;

public class OnConnectivityChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if(Util.hasConnection(context)) {

			// The two checks are independent, so one broadcast can start both services.
			if(AppPreferences.hasPendingObjects(context, AppPreferences.KEY_PENDING_SNAPS)) {
				Intent uploadIntent = UploadSnapsService.getIntent(context);
				context.startService(uploadIntent);
			}

			if(AppPreferences.hasPendingObjects(context, AppPreferences.KEY_PENDING_SELFIES)) {
				Intent uploadIntent = UploadSelfieService.getIntent(context);
				context.startService(uploadIntent);
			}

		}

	}

}
