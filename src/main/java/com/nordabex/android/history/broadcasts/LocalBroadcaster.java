/*
 * Wraps the in-app LocalBroadcastManager so a caller collects action names, registers one shared
 * receiver for all of them, and gets each matching intent passed to one callback. The expected
 * order is subscribeForAction calls, then registerBroadcaster, then unregisterBroadcaster. Sending
 * uses the same manager, so one instance can reach another instance's receiver.
 */
package com.nordabex.android.history.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcaster {

	public interface BroadcasterCallback {

		void onReceive(String action, Intent intent);

	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The callback is read when an intent arrives, so once unregisterBroadcaster has set
			// it to null, late intents are dropped.
			if(intent != null && callback != null)
				callback.onReceive(intent.getAction(), intent);

		}

	}

	/************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/

	private List<String> actions;
	private BroadcasterCallback callback;
	private LocalBroadcastManager lbm;
	/**
	 * One receiver instance serves every action filter, so a single unregisterReceiver call
	 * removes all of them.
	 */
	private Receiver receiver;

	public LocalBroadcaster(Context context) {

		lbm = LocalBroadcastManager.getInstance(context);

		actions = new ArrayList<>();
		receiver = new Receiver();

	}


	public LocalBroadcaster subscribeForAction(String action) {

		actions.add(action);

		return this;

	}


	public LocalBroadcaster registerBroadcaster(BroadcasterCallback callback) {

		// Only actions added before this call are registered; later subscribeForAction calls take
		// effect on the next registration. An empty list registers nothing.
		for(int i = 0, n = actions.size(); i < n; i++)
			lbm.registerReceiver(receiver, new IntentFilter(actions.get(i)));

		this.callback = callback;

		return this;

	}


	public LocalBroadcaster unregisterBroadcaster() {

		lbm.unregisterReceiver(receiver);
		// The actions list is kept, so registering again restores the same subscriptions.
		callback = null;

		return this;

	}


	public LocalBroadcaster sendBroadcast(Intent broadcast) {

		lbm.sendBroadcast(broadcast);

		return this;

	}

}
