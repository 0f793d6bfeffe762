/*
 * Gives the app a fixed set of in-app events on top of LocalBroadcaster. Each event has a private
 * action string, a subscribeFor method that adds it to the subscription list, and a send method
 * that posts it. A listener subclasses MyBroadcasterCallback, overrides the hooks it needs, chains
 * the subscribe calls and then calls registerBroadcaster. Each delivered intent is routed by its
 * action through one switch to the matching hook. Only the place-audio event carries data:
 * sendPlaceAudioBroadcast packs a place id and an audio status as extras, and the callback unpacks
 * them.
 */
package com.nordabex.android.history.broadcasts;

import android.content.Context;
import android.content.Intent;

import com.nordabex.android.history.enums.AudioStatusEnum;
import com.nordabex.android.history.utils.LogUtil;

public class MyLocalBroadcaster extends LocalBroadcaster {

	/**
	 * Every hook does nothing by default, so a subclass overrides only the events it subscribed to
	 * and ignores the rest.
	 */
	public static class MyBroadcasterCallback implements LocalBroadcaster.BroadcasterCallback {

		/**
		 * Built from the class literal, so anonymous subclasses still log under
		 * MyBroadcasterCallback's name.
		 */
		final String TAG = MyBroadcasterCallback.class.getName();

		@Override
		public void onReceive(String action, Intent intent) {

			// Runs for every delivered action before dispatch, including actions that match no
			// case.
			LogUtil.log(TAG, String.format("action received: %s", action));
			// The case labels are the private constants declared below. A string switch compares
			// with equals, so only exact matches reach a hook and any other action passes through
			// with no effect.
			switch (action) {

				case ACTION_PLACE_AUDIO:
					// The status arrives as the enum constant name written by
					// sendPlaceAudioBroadcast and is converted back with valueOf. For example, a
					// status X is sent as X.name() and read back as AudioStatusEnum.valueOf of
					// that same string.
					onAudioPlay(intent.getStringExtra(BUNDLE_PLACE_OBJ_ID), AudioStatusEnum.valueOf(intent.getStringExtra(BUNDLE_AUDIO_STATUS)));
					break;

				case ACTION_TOURS_UPDATED:
					onToursUpdated();
					break;

				case ACTION_NEWS_UPDATED:
					onNewsUpdated();
					break;

				case ACTION_VIDEOS_UPDATED:
					onVideosUpdated();
					break;

				case ACTION_ALBUMS_UPDATED:
					onAlbumsUpdated();
					break;

				case ACTION_PHOTOS_UPDATED:
					onPhotosUpdated();
					break;

				case ACTION_TIMERS_UPDATED:
					onTimersUpdated();
					break;

				case ACTION_FAVORITE_NEWS_UPDATED:
					onFavoriteNewsUpdated();
					break;

				case ACTION_FAVORITE_PHOTOS_UPDATED:
					onFavoritePhotosUpdated();
					break;

				case ACTION_FAVORITE_VIDEOS_UPDATED:
					onFavoriteVideosUpdated();
					break;

				case ACTION_SPONSORS_UPDATED:
					onSponsorsUpdated();
					break;

				case ACTION_PUSH_NOTIFICATION_RECEIVED:
					onPushNotificationReceived();
					break;

				case ACTION_SELFIES_UPDATED:
					onSelfiesUpdated();
					break;

				case ACTION_PLACES_UPDATED:
					onPlacesUpdated();
					break;

			}

		}

		/**
		 * Receives the place id and the status as the sender passed them.
		 */
		protected void onAudioPlay(String placeObjId, AudioStatusEnum audioStatus) { }

		protected void onToursUpdated() {  }

		protected void onNewsUpdated() {  }

		protected void onVideosUpdated() {  }

		protected void onAlbumsUpdated() {  }

		protected void onPhotosUpdated() {  }

		protected void onTimersUpdated() {  }

		protected void onFavoriteNewsUpdated() {  }

		protected void onFavoritePhotosUpdated() {  }

		protected void onFavoriteVideosUpdated() {  }

		protected void onSponsorsUpdated() {  }

		/**
		 * PushBroadcastReceiver triggers this hook after it stores a push whose type is local.
		 */
		protected void onPushNotificationReceived() { }

		protected void onSelfiesUpdated() {  }

		protected void onPlacesUpdated() {  }

	}

	/************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/
	public static final String BASIC_TAG = MyLocalBroadcaster.class.getName();

	/**
	 * The action strings are private, so events can only be subscribed to and sent through the
	 * helpers below, which keeps senders and receivers on the same spelling. They are also
	 * compile-time constants, which the switch labels above require.
	 */
	private static final String ACTION_PLACE_AUDIO = "place_audio";
	private static final String ACTION_TOURS_UPDATED = "tours_updated";
	private static final String ACTION_NEWS_UPDATED = "news_updated";
	private static final String ACTION_VIDEOS_UPDATED = "videos_updated";
	private static final String ACTION_ALBUMS_UPDATED = "albums_updated";
	private static final String ACTION_PHOTOS_UPDATED = "photos_updated";
	private static final String ACTION_TIMERS_UPDATED = "timers_updated";
	private static final String ACTION_FAVORITE_NEWS_UPDATED = "favorite_news_updated";
	private static final String ACTION_FAVORITE_PHOTOS_UPDATED = "favorite_photos_updated";
	private static final String ACTION_FAVORITE_VIDEOS_UPDATED = "favorite_videos_updated";
	private static final String ACTION_SPONSORS_UPDATED = "sponsors_updated";
	private static final String ACTION_PUSH_NOTIFICATION_RECEIVED = "push_notification_received";
	private static final String ACTION_SELFIES_UPDATED = "selfies_updated";
	private static final String ACTION_PLACES_UPDATED = "places_updated";

	/**
	 * These extra keys are written only by sendPlaceAudioBroadcast and read only by the
	 * ACTION_PLACE_AUDIO case of the callback.
	 */
	private static final String BUNDLE_PLACE_OBJ_ID = "place_id";
	private static final String BUNDLE_AUDIO_STATUS = "audio_status";

	/************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/

	public MyLocalBroadcaster(Context context) {

		// Only the base setup is needed, because this class adds no instance state.
		super(context);

	}

	/************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/

	public MyLocalBroadcaster subscribeForAudioPlay() {

		// Adds the action to the inherited list. It takes effect only if registerBroadcaster is
		// called afterwards; matching deliveries then reach onAudioPlay.
		subscribeForAction(ACTION_PLACE_AUDIO);

		return this;

	}

	public MyLocalBroadcaster subscribeForToursUpdates() {

		// Deliveries of this action reach onToursUpdated.
		subscribeForAction(ACTION_TOURS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForNewsUpdates() {

		// Deliveries of this action reach onNewsUpdated.
		subscribeForAction(ACTION_NEWS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForVideosUpdates() {

		subscribeForAction(ACTION_VIDEOS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForAlbumsUpdates() {

		subscribeForAction(ACTION_ALBUMS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForPhotosUpdates() {

		subscribeForAction(ACTION_PHOTOS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForTimersUpdates() {

		subscribeForAction(ACTION_TIMERS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForFavoriteNewsUpdates() {

		// Deliveries of this action reach onFavoriteNewsUpdated, which is separate from the plain
		// news hook.
		subscribeForAction(ACTION_FAVORITE_NEWS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForFavoritePhotosUpdates() {

		subscribeForAction(ACTION_FAVORITE_PHOTOS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForFavoriteVideosUpdates() {

		subscribeForAction(ACTION_FAVORITE_VIDEOS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForSponsorsUpdates() {

		subscribeForAction(ACTION_SPONSORS_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForPushNotificationUpdates() {

		// Subscribes to the action that PushBroadcastReceiver sends, routed to
		// onPushNotificationReceived.
		subscribeForAction(ACTION_PUSH_NOTIFICATION_RECEIVED);

		return this;

	}

	public MyLocalBroadcaster subscribeForSelfiesUpdates() {

		subscribeForAction(ACTION_SELFIES_UPDATED);

		return this;

	}

	public MyLocalBroadcaster subscribeForPlacesUpdates() {

		// Like every subscribe helper, calling this after registerBroadcaster changes nothing
		// until the next registration.
		subscribeForAction(ACTION_PLACES_UPDATED);

		return this;

	}

	/************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/

	public MyLocalBroadcaster sendPlaceAudioBroadcast(String placeObjId, AudioStatusEnum audioStatus) {

		// The action is also the filter string that subscribeForAudioPlay registers.
		Intent intent = new Intent(ACTION_PLACE_AUDIO);
		intent.putExtra(BUNDLE_PLACE_OBJ_ID, placeObjId);
		// The enum travels by name() so it fits in a string extra, which means audioStatus has to
		// be non-null here.
		intent.putExtra(BUNDLE_AUDIO_STATUS, audioStatus.name());

		// Posted through the shared LocalBroadcastManager, so every registered MyLocalBroadcaster
		// in the process that subscribed to this action receives it, not only this instance.
		sendBroadcast(intent);

		return this;
	}

	public MyLocalBroadcaster sendToursUpdatedBroadcast() {

		// Carries no extras, so the matching hook takes no arguments; the remaining send helpers
		// follow the same pattern.
		sendBroadcast(new Intent(ACTION_TOURS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendNewsUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_NEWS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendVideosUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_VIDEOS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendAlbumsUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_ALBUMS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendPhotosUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_PHOTOS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendTimersUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_TIMERS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendFavoriteNewsUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_FAVORITE_NEWS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendFavoritePhotosUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_FAVORITE_PHOTOS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendFavoriteVideosUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_FAVORITE_VIDEOS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendSponsorsUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_SPONSORS_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendPushNotificationReceivedBroadcast() {

		// PushBroadcastReceiver calls this after saving a local push and raising the unread count.
		sendBroadcast(new Intent(ACTION_PUSH_NOTIFICATION_RECEIVED));

		return this;

	}

	public MyLocalBroadcaster sendSelfiesUpdatedBroadcast() {

		sendBroadcast(new Intent(ACTION_SELFIES_UPDATED));

		return this;

	}

	public MyLocalBroadcaster sendPlacesUpdatedBroadcast() {

		// The last action in the switch; a new event needs a constant, a subscribe helper, a send
		// helper, a case and a hook added together.
		sendBroadcast(new Intent(ACTION_PLACES_UPDATED));

		return this;

	}

	/************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************/

	public MyLocalBroadcaster registerBroadcaster(MyBroadcasterCallback callback) {

		// This overload narrows the parameter to MyBroadcasterCallback and returns the subclass
		// type, so a chain started with the subscribe helpers keeps MyLocalBroadcaster's methods.
		super.registerBroadcaster(callback);

		return this;

	}

}
