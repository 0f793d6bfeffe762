/*
 * Plays a place's audio through APlayAudioService and tags the playback with the place's object
 * id. Its static factories add that id to the play bundles built by the base class, and
 * onStartCommand records the id before handing the intent to the base class. Playing, buffering
 * and pausing callbacks broadcast the status through MyLocalBroadcaster and save it as the place
 * audio status in AppPreferences. Release clears the saved status without a broadcast, while an
 * error broadcasts ERROR and then clears it.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.enums.AudioSourceTypeEnum;
import com.nordabex.android.history.enums.AudioStatusEnum;
import com.nordabex.android.history.models.PlaceAudioStatus;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.abstracts.APlayAudioService;
import com.nordabex.android.history.utils.Util;

public class PlaceAudioService extends APlayAudioService {

  // ----------------------------------------------------------------------------------------------
  // region debug codes
  public static final String BASIC_TAG = PlaceAudioService.class.getName();
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region constants

  private static final String BUNDLE_PLACE_OBJ_ID = "place_obj_id";

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region variables

  private String mCurrPlaceObjId;
  /**
   * Created in onCreate and used by the playback callbacks.
   */
  private MyLocalBroadcaster mBroadcaster;

  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region functions

  public static Intent getPlayIntentFromResource(
      Context context
      , String placeObjId
      , int placeAudioRawResId
      , String placeTitle
      , String placeDescr
      , boolean continueIfPause
  ) {
    // The base helper takes continueIfPause before the title and description, an order that
    // differs from this method's parameters.
    Bundle bundle = getPlayBundleFromResource(placeAudioRawResId, continueIfPause, placeTitle, placeDescr);
    bundle.putString(BUNDLE_PLACE_OBJ_ID, placeObjId);

    Intent intent = new Intent(context, PlaceAudioService.class);
    intent.putExtras(bundle);

    return intent;
  }

  public static Intent getPlayIntentFromUrl(
      Context context
      , String placeObjId
      , String url
      , String placeTitle
      , String placeDescr
      , boolean continueIfPause
  ) {
    // Same as the resource variant except that the audio comes from a URL.
    Bundle bundle = getPlayBundleFromUrl(url, continueIfPause, placeTitle, placeDescr);
    bundle.putString(BUNDLE_PLACE_OBJ_ID, placeObjId);

    Intent intent = new Intent(context, PlaceAudioService.class);
    intent.putExtras(bundle);

    return intent;
  }

  /**
   * Carries no place id, so the following pause callback is reported for the place that was
   * already playing.
   */
  public static Intent getPauseIntent(Context context) {
    Intent intent = new Intent(context, PlaceAudioService.class);
    intent.putExtras(getPauseBundle());
    return intent;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    mBroadcaster = new MyLocalBroadcaster(this);
  }

  @Override
  public int onStartCommand( Intent intent, int flags, int startId ) {
    if ( intent != null ) {
      Bundle bundle = intent.getExtras();
      // Updates the id only when the bundle carries one; both play factories always add it.
      if ( bundle.containsKey(BUNDLE_PLACE_OBJ_ID) ) {
        mCurrPlaceObjId = bundle.getString(BUNDLE_PLACE_OBJ_ID);
      }
    }

    // The base class then acts on the play or pause bundle and later calls the audio callbacks
    // below.
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  protected void onAudioPlaying( AudioSourceTypeEnum audioSourceType, Object audioSource ) {
    if ( Util.isStringNotNull(mCurrPlaceObjId) ) {
      // The broadcast tells listeners at once, and the saved status lets screens opened later read
      // the current state.
      mBroadcaster.sendPlaceAudioBroadcast(mCurrPlaceObjId, AudioStatusEnum.PLAYING);
      AppPreferences.setPlaceAudioStatus(PlaceAudioService.this, new PlaceAudioStatus(mCurrPlaceObjId, AudioStatusEnum.PLAYING));
    }
  }

  @Override
  protected void onAudioBuffering( AudioSourceTypeEnum audioSourceType, Object audioSource ) {
    if ( Util.isStringNotNull(mCurrPlaceObjId) ) {
      mBroadcaster.sendPlaceAudioBroadcast(mCurrPlaceObjId, AudioStatusEnum.BUFFERING);
      AppPreferences.setPlaceAudioStatus(PlaceAudioService.this, new PlaceAudioStatus(mCurrPlaceObjId, AudioStatusEnum.BUFFERING));
    }
  }

  @Override
  protected void onAudioPaused( AudioSourceTypeEnum audioSourceType, Object audioSource ) {
    if ( Util.isStringNotNull(mCurrPlaceObjId) ) {
      mBroadcaster.sendPlaceAudioBroadcast(mCurrPlaceObjId, AudioStatusEnum.PAUSING);
      AppPreferences.setPlaceAudioStatus(PlaceAudioService.this, new PlaceAudioStatus(mCurrPlaceObjId, AudioStatusEnum.PAUSING));
    }
  }

  @Override
  protected void onAudioReleased( AudioSourceTypeEnum audioSourceType, Object audioSource ) {
    if ( Util.isStringNotNull(mCurrPlaceObjId) ) {
      // Release clears the saved status without a broadcast, so listeners still hold the last
      // status they received.
      AppPreferences.clearPlaceAudioStatus(PlaceAudioService.this);
    }
  }

  @Override
  protected void onAudioError( AudioSourceTypeEnum audioSourceType, Object audioSource ) {
    if ( Util.isStringNotNull(mCurrPlaceObjId) ) {
      // ERROR is broadcast but not saved; the saved status is removed, so hasPlaceAudioStatus
      // returns false afterwards.
      mBroadcaster.sendPlaceAudioBroadcast(mCurrPlaceObjId, AudioStatusEnum.ERROR);
      AppPreferences.clearPlaceAudioStatus(PlaceAudioService.this);
    }
  }

  @Override
  protected Intent getEmptyIntent() {
    // Returns an intent that targets this service and carries no extras.
    return new Intent(this, PlaceAudioService.class);
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

}
