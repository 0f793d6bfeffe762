/*
 * Keeps app state in one private SharedPreferences file whose name is the class name, and every
 * static method reaches it through getPref and getEditor and writes synchronously with commit.
 * Lists (pending filter videos, push notifications, pending objects) are stored as Gson JSON
 * strings. Each add or pop reads the whole list, changes it in memory and writes it back whole.
 * Favorites and timers are stored as native string sets. Many has/is methods report only whether a
 * key exists, so the clear methods remove keys rather than store empty values, and favorite
 * changes also send a local broadcast chosen by key.
 */
package com.nordabex.android.history.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.LocalPush;
import com.nordabex.android.history.models.PendingFilterVideo;
import com.nordabex.android.history.models.PlaceAudioStatus;
import com.nordabex.android.history.models.abstracts.PendingObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPreferences {

  // ----------------------------------------------------------------------------------------------
  // region debug codes
  private static final String BASIC_TAG = AppPreferences.class.getName();
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region constants

  // keys
  private static final String KEY_LANGUAGE = "language";
  /**
   * isWizardCompleted tests only whether this key exists; the boolean stored under it is never
   * read.
   */
  private static final String KEY_IS_WIZARD_COMPLETED = "is_wizard_completed";
  /**
   * The public keys are passed in by callers as spKey or key; sendBroadcast matches the three
   * favorite keys by value to pick which broadcast to send.
   */
  public static final String KEY_FAVORITE_NEWS = "favorite_news";
  public static final String KEY_FAVORITE_PHOTOS = "favorite_photos";
  public static final String KEY_FAVORITE_VIDEOS = "favorite_videos";
  private static final String KEY_PLACE_AUDIO_STATUS = "place_audio_status";
  private static final String KEY_PUSH_NOTIFICATIONS = "push_notifications";
  private static final String KEY_UNREAD_PUSH_NOTIFICATIONS_COUNT = "unread_push_notifications_count";
  private static final String KEY_PENDING_FILTER_VIDEOS = "pending_filter_videos";
  /**
   * Used as the key argument of the pending object methods; ApplyFilterOnVideoService stores its
   * finished videos under KEY_PENDING_SNAPS.
   */
  public static final String KEY_PENDING_SELFIES = "pending_selfies";
  public static final String KEY_PENDING_SNAPS = "pending_snaps";
  private static final String KEY_TIMERS = "timers";

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region functions

  private static SharedPreferences getPref(Context context) {
    // MODE_PRIVATE keeps the file readable only by this app; every call asks the Context again
    // rather than caching the instance.
    return context.getSharedPreferences(BASIC_TAG, Context.MODE_PRIVATE);
  }

  private static SharedPreferences.Editor getEditor(Context context) {
    return getPref(context).edit();
  }

  // ----------------------------------------------------------------------------------------------
  // region pending filter video functions

  public static boolean hasPendingFilterVideos( Context context ) {
    // True as soon as the key exists, even if the stored JSON is an empty list.
    return getPref(context).contains(KEY_PENDING_FILTER_VIDEOS);
  }

  /**
   * Gson returns null when the key is absent and getString yields null, so callers test
   * hasPendingFilterVideos first, as addPendingFilterVideo and popPendingFilterVideo do.
   */
  public static List<PendingFilterVideo> getPendingFilterVideos( Context context ) {
    Gson gson = new Gson();
    // The anonymous TypeToken keeps the generic element type, so Gson builds PendingFilterVideo
    // objects instead of plain maps.
    return gson.fromJson(
        getPref(context).getString(KEY_PENDING_FILTER_VIDEOS, null )
        , new TypeToken<List<PendingFilterVideo>>(){}.getType()
    );
  }

  public static void setPendingFilterVideos( Context context, List<PendingFilterVideo> pendingFilterVideoList ) {
    Gson gson = new Gson();
    SharedPreferences.Editor editor = getEditor(context);
    editor.putString(KEY_PENDING_FILTER_VIDEOS, gson.toJson(pendingFilterVideoList));
    // commit blocks until the write is on disk; its boolean result is ignored here and in every
    // other setter.
    editor.commit();
  }

  /**
   * Appends to the end, and popPendingFilterVideo takes from index 0, so the stored list is a
   * first-in first-out queue: with [a, b] stored, adding c gives [a, b, c] and the next pop
   * returns a.
   */
  public static void addPendingFilterVideo( Context context, PendingFilterVideo pendingFilterVideo ) {
    List<PendingFilterVideo> pendingFilterVideoList;
    if ( hasPendingFilterVideos(context) ) {
      pendingFilterVideoList = getPendingFilterVideos(context);
    }
    else {
      pendingFilterVideoList = new ArrayList<>();
    }
    pendingFilterVideoList.add(pendingFilterVideo);
    setPendingFilterVideos(context, pendingFilterVideoList);
  }

  public static void clearPendingFilterVideos( Context context ) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.remove(KEY_PENDING_FILTER_VIDEOS);
    editor.commit();
  }

  /**
   * Returns null when the key is absent or the stored list is empty. When the last item is taken
   * the key is removed, so hasPendingFilterVideos turns false: with [a] stored, the call returns a
   * and clears the key.
   */
  public static PendingFilterVideo popPendingFilterVideo( Context context ) {
    PendingFilterVideo result = null;
    if ( hasPendingFilterVideos(context) ) {
      List<PendingFilterVideo> pendingFilterVideoList = getPendingFilterVideos(context);
      if ( !pendingFilterVideoList.isEmpty() ) {
        result = pendingFilterVideoList.remove(0);
      }
      if ( pendingFilterVideoList.isEmpty() ) {
        clearPendingFilterVideos(context);
      }
      else {
        setPendingFilterVideos(context, pendingFilterVideoList);
      }
    }
    return result;
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region place audio functions

  public static void setPlaceAudioStatus( Context context, PlaceAudioStatus placeAudioStatus ) {
    Gson gson = new Gson();
    SharedPreferences.Editor editor = getEditor(context);
    editor.putString(KEY_PLACE_AUDIO_STATUS, gson.toJson(placeAudioStatus));
    editor.commit();
  }

  /**
   * Returns null when no status is stored, because Gson gets a null string.
   */
  public static PlaceAudioStatus getPlaceAudioStatus( Context context ) {
    Gson gson = new Gson();
    return gson.fromJson(
        getPref(context).getString(KEY_PLACE_AUDIO_STATUS, null )
        , PlaceAudioStatus.class
    );
  }

  public static boolean hasPlaceAudioStatus( Context context ) {
    return getPref(context).contains(KEY_PLACE_AUDIO_STATUS);
  }

  public static void clearPlaceAudioStatus( Context context ) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.remove(KEY_PLACE_AUDIO_STATUS);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region favorites

  public static boolean hasFavorites(Context context, String spKey ) {
    return getPref(context).contains(spKey);
  }

  /**
   * Returns null when the key is absent; a non-null result is the instance held by
   * SharedPreferences, so callers copy it before changing it.
   */
  public static Set<String> getFavorites(Context context, String spKey) {
    return getPref(context).getStringSet(spKey, null);
  }

  /**
   * Passing null stores nothing and removes the key, as SharedPreferences defines for
   * putStringSet.
   */
  public static void setFavorites(Context context, Set<String> objectIds, String spKey) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putStringSet(spKey, objectIds);
    editor.commit();
  }

  /**
   * Adding an id that is already present leaves the set unchanged, but it is still rewritten and
   * the broadcast is still sent.
   */
  public static void addFavorite(Context context, String objectId, String spKey) {
    Set<String> favoriteObjectIds;
    if ( hasFavorites(context, spKey) ) {
      // copy, the set returned by SharedPreferences must not be modified
      favoriteObjectIds = new HashSet<>(getFavorites(context, spKey));
    }
    else {
      favoriteObjectIds = new HashSet<>();
    }
    if ( !favoriteObjectIds.contains(objectId) ) {
      favoriteObjectIds.add(objectId);
    }
    setFavorites(context, favoriteObjectIds, spKey);
    // Sent after commit, so receivers that read the favorites again see the new set.
    sendBroadcast(context, spKey);
  }

  /**
   * Does nothing and sends no broadcast when the key is absent. Removing the last id stores an
   * empty set, so hasFavorites stays true afterwards.
   */
  public static void removeFavorite(Context context, String objectId, String spKey) {
    if ( hasFavorites(context, spKey) ) {
      // copy, the set returned by SharedPreferences must not be modified
      Set<String> storedObjectIds = getFavorites(context, spKey);
      Set<String> favoriteObjectIds = storedObjectIds == null ? null : new HashSet<>(storedObjectIds);
      if ( favoriteObjectIds != null ) {
        if ( favoriteObjectIds.contains(objectId) ) {
          favoriteObjectIds.remove(objectId);
        }
      }
      // A null set here removes the key instead of storing one.
      setFavorites(context, favoriteObjectIds, spKey);
      sendBroadcast(context, spKey);
    }
  }

  /**
   * False when the key is absent or no set comes back; otherwise a plain membership test on the
   * stored set.
   */
  public static boolean isFavorite( Context context, String objectId, String spKey ) {
    if ( hasFavorites(context, spKey) ) {
      Set<String> favoriteObjectIds = getFavorites(context, spKey);
      if ( favoriteObjectIds != null ) {
        return favoriteObjectIds.contains(objectId);
      }
    }
    return false;
  }

  /**
   * Sends no broadcast, unlike addFavorite and removeFavorite, so listeners are not told that the
   * set is gone.
   */
  public static void clearFavorites( Context context, String spKey ) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.remove(spKey);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region push notifications functions

  public static boolean hasPushNotifications(Context context ) {
    return getPref(context).contains(KEY_PUSH_NOTIFICATIONS);
  }

  /**
   * Returns null when the key is absent; the list is newest first because addPushNotification
   * inserts at the front.
   */
  public static List<LocalPush> getPushNotifications(Context context) {
    Gson gson = new Gson();
    return gson.fromJson(
        getPref(context).getString(KEY_PUSH_NOTIFICATIONS, null )
        , new TypeToken<List<LocalPush>>(){}.getType()
    );
  }

  public static void setPushNotifications(Context context, List<LocalPush> pushNotifications) {
    Gson gson = new Gson();
    SharedPreferences.Editor editor = getEditor(context);
    editor.putString(KEY_PUSH_NOTIFICATIONS, gson.toJson(pushNotifications));
    editor.commit();
  }

  /**
   * Inserts at index 0, so with [old] stored, adding n gives [n, old]. The unread count is not
   * changed here; addUnreadPushNotification updates it separately.
   */
  public static void addPushNotification(Context context, LocalPush newLocalPush) {
    List<LocalPush> pushNotifications;
    if ( hasPushNotifications(context) ) {
      pushNotifications = getPushNotifications(context);
    }
    else {
      pushNotifications = new ArrayList<>();
    }
    pushNotifications.add(0, newLocalPush);
    setPushNotifications(context, pushNotifications);
  }

  public static void clearPushNotifications(Context context) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.remove(KEY_PUSH_NOTIFICATIONS);
    editor.commit();
  }

  public static boolean hasUnreadPushNotificationsCount(Context context ) {
    return getPref(context).contains(KEY_UNREAD_PUSH_NOTIFICATIONS_COUNT);
  }

  public static int getUnreadPushNotificationsCount(Context context) {
    // Defaults to 0 when nothing is stored, so the has check in addUnreadPushNotification gives
    // the same result either way.
    return getPref(context).getInt(KEY_UNREAD_PUSH_NOTIFICATIONS_COUNT, 0);
  }

  /**
   * Increments the stored count by one, starting from 0 when it is absent: absent gives 1, and 4
   * gives 5.
   */
  public static void addUnreadPushNotification(Context context) {
    int currUnreadPushNotifications = 0;
    if ( hasUnreadPushNotificationsCount(context) ) {
      currUnreadPushNotifications = getUnreadPushNotificationsCount(context);
    }
    currUnreadPushNotifications += 1;
    setUnreadPushNotificationsCount(context, currUnreadPushNotifications);
  }

  public static void setUnreadPushNotificationsCount(Context context, int unreadNotificationsCount) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putInt(KEY_UNREAD_PUSH_NOTIFICATIONS_COUNT, unreadNotificationsCount);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region sendBroadcast

  private static void sendBroadcast( Context context, String spKey ) {
    // Any key other than the three favorite keys sends nothing, so favorites kept under other keys
    // change silently.
    switch ( spKey ) {
      case KEY_FAVORITE_NEWS:
        new MyLocalBroadcaster(context).sendFavoriteNewsUpdatedBroadcast();
        break;
      case KEY_FAVORITE_PHOTOS:
        new MyLocalBroadcaster(context).sendFavoritePhotosUpdatedBroadcast();
        break;
      case KEY_FAVORITE_VIDEOS:
        new MyLocalBroadcaster(context).sendFavoriteVideosUpdatedBroadcast();
        break;
    }
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region pending objects functions

  public static boolean hasPendingObjects(Context context, String key) {
    return getPref(context).contains(key);
  }

  /**
   * Gson builds elements of the declared type PendingObject from the JSON; returns null when the
   * key is absent.
   */
  public static List<PendingObject> getPendingObjects(Context context, String key) {
    Gson gson = new Gson();

    return gson.fromJson(
        getPref(context).getString(key, null )
        , new TypeToken<List<PendingObject>>(){}.getType()
    );
  }

  /**
   * The same key must be used for get, add and clear, since each key holds an independent list.
   */
  public static void setPendingObjects(Context context, List<PendingObject> pendingObjects, String key) {
    Gson gson = new Gson();
    SharedPreferences.Editor editor = getEditor(context);
    editor.putString(key, gson.toJson(pendingObjects));
    editor.commit();
  }

  /**
   * Appends at the end, so items keep the order in which they were added.
   */
  public static void addPendingObject(Context context, PendingObject object, String key) {
    List<PendingObject> pendingObjects;
    if ( hasPendingObjects(context, key) ) {
      pendingObjects = getPendingObjects(context, key);
    }
    else {
      pendingObjects = new ArrayList<>();
    }
    pendingObjects.add(object);
    setPendingObjects(context, pendingObjects, key);
  }

  /**
   * Removes the whole list stored under the key, not a single object.
   */
  public static void clearPendingObject(Context context, String key) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.remove(key);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region timers

  public static boolean hasTimers(Context context) {
    return getPref(context).contains(KEY_TIMERS);
  }

  /**
   * Returns null when absent; as with favorites, the returned set must be copied before any
   * change.
   */
  public static Set<String> getTimers(Context context) {
    return getPref(context).getStringSet(KEY_TIMERS, null);
  }

  /**
   * A null set removes the key, as in setFavorites.
   */
  public static void setTimers(Context context, Set<String> timers) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putStringSet(KEY_TIMERS, timers);
    editor.commit();
  }

  public static void clearTimers(Context context) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.remove(KEY_TIMERS);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region wizard

  public static boolean isWizardCompleted(Context context) {
    // Any value under the key counts as completed, and no method in this class removes it again.
    return getPref(context).contains(KEY_IS_WIZARD_COMPLETED);
  }

  public static void setWizardCompleted(Context context) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putBoolean(KEY_IS_WIZARD_COMPLETED, true);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region languages

  public static boolean hasLanguageLocale(Context context) {
    return getPref(context).contains(KEY_LANGUAGE);
  }

  public static String getLanguageLocale(Context context) {
    // Falls back to "en" both when the key is absent and, through getString's default, if the
    // stored value reads as null.
    return getPref(context).contains(KEY_LANGUAGE)? getPref(context).getString(KEY_LANGUAGE, "en") : "en";
  }

  /**
   * Storing null removes the key, so hasLanguageLocale then returns false and getLanguageLocale
   * returns "en".
   */
  public static void setLanguageLocale(Context context, String languageLocale) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putString(KEY_LANGUAGE, languageLocale);
    editor.commit();
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

  // endregion
  // ----------------------------------------------------------------------------------------------

}
