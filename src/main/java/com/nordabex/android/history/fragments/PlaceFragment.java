/*
 * Shows one place, looked up in the local Parse datastore by the id given at creation, and handles
 * the cover, play, pause, map and share actions PlaceView reports. onAttach takes Picasso from the
 * host. onActivityCreated reads the id, sets the locale and an audio broadcast receiver, makes
 * this fragment the view's callback and starts the lookup. The lookup fills mPlace and
 * mPhotoObjectIds, sets the photos indicator, then calls setUiSettings. Playback runs in
 * PlaceAudioService: play and pause send it intents and disable the controls until a broadcast
 * reports the new status.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.GalleryActivity;
import com.nordabex.android.history.activities.PlaceMapActivity;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.enums.AudioStatusEnum;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.models.Category;
import com.nordabex.android.history.models.Photo;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.models.PlaceAudioStatus;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.PlaceAudioService;
import com.nordabex.android.history.ui.PlaceView;
import com.nordabex.android.history.utils.IntentUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PlaceFragment extends AAnalyticsFragment implements PlaceView.PlaceCallback {

  public static final String BASIC_TAG = PlaceFragment.class.getName();
  private static final String BUNDLE_PLACE_ID = "place_id";
  @Bind(R.id.place_view_fragment_place) PlaceView placeView;
  private String mPlaceId;
  private Place mPlace;
  /**
   * Object ids of every photo linked to the place, gathered once by the lookup. They drive the
   * published-photos check and the gallery.
   */
  private List<String> mPhotoObjectIds;
  private MyLocalBroadcaster mBroadcaster;
  private String mCurrLocale;
  private Picasso mPicasso;
  /**
   * True only when the latest audio broadcast named this place. It is passed to the service on
   * play.
   */
  private boolean mAudioLoaded;

  public static PlaceFragment getInstance(String placeId) {
    PlaceFragment f = new PlaceFragment();
    Bundle b = new Bundle();
    b.putString(BUNDLE_PLACE_ID, placeId);
    f.setArguments(b);
    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_place, container, false);
    ButterKnife.bind(this, v);

    return v;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host must implement GotPicasso; otherwise the rethrown ClassCastException names the
      // required interface. Picasso is taken here so it is ready before setUiSettings loads the
      // cover.
      mPicasso = ((GotPicasso) activity).getPicasso();
    } catch (ClassCastException e) {
      throw new ClassCastException(
          activity.toString() + " must implement " + GotPicasso.class.getName());
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // initArgs must come first because the receiver and the lookup both compare against or query
    // mPlaceId. The callback is set before the lookup starts.
    initArgs();
    initVariables();
    initListeners();
    getPlaceFromDb();
  }

  @Override protected String getScreenName() {
    // For example, this gives the class name, a space and the place id; the id is null until
    // initArgs runs.
    return String.format("%s %s", BASIC_TAG, mPlaceId);
  }

  @Override public void onDestroy() {
    // mBroadcaster is only created in onActivityCreated, hence the null check.
    if (mBroadcaster != null) {
      mBroadcaster.unregisterBroadcaster();
    }

    super.onDestroy();
  }

  private void initArgs() {
    mPlaceId = getArguments().getString(BUNDLE_PLACE_ID);
  }

  private void initVariables() {
    final String TAG = Util.stringsToPath(BASIC_TAG, "initVariables");
    mPhotoObjectIds = new ArrayList<>();
    mCurrLocale = AppPreferences.getLanguageLocale(getActivity());

    mBroadcaster = new MyLocalBroadcaster(getActivity()).subscribeForAudioPlay()
        .registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
          @Override protected void onAudioPlay(String placeObjId, AudioStatusEnum audioStatus) {
            LogUtil.log(TAG, String.format("placeObjId: %s, audioStatus: %s", placeObjId,
                audioStatus.name()));
            // A broadcast for another place means that place's audio now owns the player, so this
            // view shows RELEASE.
            if (mPlaceId.equals(placeObjId)) {
              placeView.setStatus(audioStatus);
            } else {
              placeView.setStatus(AudioStatusEnum.RELEASE);
            }
            // Re-enables the controls that onPlayClick and onPauseClick disabled while waiting for
            // the service.
            placeView.enablePlayPause(true);
            mAudioLoaded = mPlaceId.equals(placeObjId);
          }
        });
  }

  private void initListeners() {
    placeView.setCallback(this);
  }

  private void getPlaceFromDb() {
    ParseQuery<Place> query = Place.getQuery();
    query.fromLocalDatastore();
    query.getInBackground(mPlaceId, new GetCallback<Place>() {
      @Override public void done(Place place, ParseException e) {
        mPlace = place;
        if (mPlace != null && mPlace.getPhotos() != null && mPlace.getPhotos().size() > 0) {
          updatePhotoObjectIdsList(mPlace.getPhotos());
          ParseQuery<Photo> photosQuery = Photo.getQuery();
          photosQuery.fromLocalDatastore();
          photosQuery.whereContainedIn("objectId", mPhotoObjectIds);
          // Only published photos count for the indicator. mPhotoObjectIds itself keeps every
          // linked id.
          photosQuery.whereEqualTo("published", true);
          photosQuery.findInBackground(new FindCallback<Photo>() {
            @Override public void done(List<Photo> objects, ParseException e) {
              // The indicator is on when at least one published photo is found. The UI is filled
              // even if this query fails.
              placeView.enablePhotosIndicator(e == null && objects.size() > 0);
              setUiSettings();
            }
          });
        } else {
          placeView.enablePhotosIndicator(false);
          // A place that is not stored on the device leaves the page empty.
          if (mPlace != null) {
            setUiSettings();
          }
        }
      }
    });
  }

  /**
   * Reads from mPlace. It is called from both branches of the place lookup once a place is found.
   */
  private void setUiSettings() {
    placeView.setName(mPlace.getName(mCurrLocale));
    placeView.setDescription(mPlace.getDescription(mCurrLocale));
    placeView.setIsImportant(mPlace.getImportant());
    placeView.setPlaceId(String.valueOf(mPlace.getPlaceId()));

    if (mPlace.getCategory() != null) {
      // The category color arrives later from a separate background lookup.
      setCategoryColor(mPlace.getCategory().getObjectId());
    }

    if (mPlace.getCoverImg() != null && mPlace.getCoverImg().getUrl() != null) {
      // RGB_565 stores two bytes per pixel instead of four and has no alpha. fit() waits for the
      // view's size, and centerCrop fills it by cropping the overflow.
      mPicasso.load(mPlace.getCoverImg().getUrl())
          .placeholder(R.drawable.nordabex_placeholder)
          .fit()
          .centerCrop()
          .config(Bitmap.Config.RGB_565)
          .into(placeView.getCoverImg());
    }

    placeView.showMap(mPlace.getCoordinate() != null);

    ParseFile audio = mPlace.getAudio(mCurrLocale);
    if (audio != null) {
      // The play/pause control appears only when audio exists for the current locale; it is never
      // hidden here.
      placeView.showPlayPause(true);
    }

    // A saved status is restored only when it belongs to this place, compared by object id.
    if (AppPreferences.hasPlaceAudioStatus(getActivity())) {
      PlaceAudioStatus pas = AppPreferences.getPlaceAudioStatus(getActivity());
      if (pas.getPlaceObjId().equals(mPlace.getObjectId())) {
        placeView.setStatus(pas.getAudioStatus());
      }
    }
  }

  private void setCategoryColor(String categoryId) {
    ParseQuery<Category> query = Category.getQuery();
    query.fromLocalDatastore();
    query.getInBackground(categoryId, new GetCallback<Category>() {
      @Override public void done(Category category, ParseException e) {
        placeView.setCategoryColor(category.getColor());
      }
    });
  }

  private void updatePhotoObjectIdsList(List<ParseObject> photos) {
    // Appends without clearing; the lookup calls it once.
    for (ParseObject photo : photos) {
      mPhotoObjectIds.add(photo.getObjectId());
    }
  }

  @Override public void onCoverImgClick() {
    if (mPlace != null && mPlace.getPhotos() != null && mPlace.getPhotos().size() > 0) {
      // The gallery gets a copy of all linked photo ids, opens at index 0 and is titled with the
      // name shown in the view.
      Intent i = GalleryActivity.getIntent(getActivity(), new ArrayList<String>(mPhotoObjectIds), 0,
          placeView.getName());
      startActivity(i);
    }
  }

  @Override public void onPlayClick() {
    if (mPlace != null) {
      getTracker().send(new HitBuilders.EventBuilder().setCategory(
          getString(R.string.analytics_category_action))
          .setAction(getString(R.string.analytics_play_audio_click))
          .setLabel(String.format(getString(R.string.analytics_play_audio_click_details),
              mPlace.getName(mCurrLocale)))
          .build());
      // The analytics event is sent before the connection check, so it is recorded even offline.
      // Audio is played from a URL, and mAudioLoaded tells the service whether this place's audio
      // is already loaded.
      if (Util.hasConnection(getActivity())) {
        getActivity().startService(
            PlaceAudioService.getPlayIntentFromUrl(getActivity(), mPlaceId, mPlace.getAudio(mCurrLocale).getUrl(),
                mPlace.getName(mCurrLocale), mPlace.getDescription(mCurrLocale), mAudioLoaded));
        placeView.enablePlayPause(false);
      } else {
        Util.showLongNotification(getActivity(), getString(R.string.msg_no_internet_connection));
      }
    }
  }

  @Override public void onPauseClick() {
    // Unlike play, pause needs no loaded place; the service receives only the pause intent.
    getActivity().startService(PlaceAudioService.getPauseIntent(getActivity()));
    placeView.enablePlayPause(false);
  }

  @Override public void onMapClick() {
    startActivity(PlaceMapActivity.getIntent(getActivity(), mPlaceId, false));
  }

  @Override public void onShareClick() {
    // Nothing to share until the place has loaded.
    if (mPlace == null) {
      return;
    }
    String url;
    // Without a cover image the URL is empty. The same formatted text serves as the analytics
    // label and the share message.
    if (mPlace.getCoverImg() != null && mPlace.getCoverImg().getUrl() != null) {
      url = mPlace.getCoverImg().getUrl();
    } else {
      url = "";
    }
    getTracker().send(new HitBuilders.EventBuilder().setCategory(
        getString(R.string.analytics_category_action))
        .setAction(getString(R.string.analytics_share))
        .setLabel(
            String.format(getString(R.string.msg_share_media), mPlace.getName(mCurrLocale), url))
        .build());
    Intent i = IntentUtil.getShareIntent(
        String.format(getString(R.string.msg_share_media), mPlace.getName(mCurrLocale), url));
    startActivity(i);
  }
}
