/*
 * Shows either every locally stored album or the user's favorite photos grouped by album,
 * switching between a list, a progress view and an empty-state text. The mode is fixed by the
 * argument given to getInstance. onActivityCreated reads it, loads the matching data, then
 * subscribes to local broadcasts that reload the same mode. Both loaders fill the shared mAlbums
 * list from background Parse local-datastore queries. A per-load counter calls showAlbums once the
 * last query has answered.
 */
package com.nordabex.android.history.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Album;
import com.nordabex.android.history.models.AlbumDao;
import com.nordabex.android.history.models.Photo;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.ui.AlbumsRecyclerView;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotosFragment extends AAnalyticsFragment {

  public static final String BASIC_TAG = PhotosFragment.class.getName();
  private static final String BUNDLE_IS_FAVORITES = "is_favorites";
  /**
   * These values are only compared in showView, where each one selects which of the three views is
   * visible.
   */
  private static final int SHOW_RV = 1;
  private static final int SHOW_PROGRESS_VIEW = 2;
  private static final int SHOW_EMPTY_PHOTOS = 3;
  @Bind(R.id.rv_fragment_photos) AlbumsRecyclerView rvAlbums;
  @Bind(R.id.pv_fragment_photos) ProgressView pv;
  @Bind(R.id.tv_fragment_photos_empty) TextView tvEmpty;
  private boolean mIsFavorites;
  /**
   * Filled by whichever loader runs and read by showAlbums. The constructor creates it empty, so
   * the first favorites load, which does not clear it, starts from nothing.
   */
  private List<Album> mAlbums;
  private MyLocalBroadcaster mBroadcaster;
  private String mCurrLocale;

  public PhotosFragment() {
    mAlbums = new ArrayList<>();
  }

  /**
   * The favorites flag travels in the arguments Bundle, so it is still there when the system
   * recreates the fragment.
   */
  public static PhotosFragment getInstance(boolean isFavorites) {
    PhotosFragment f = new PhotosFragment();
    Bundle b = new Bundle();
    b.putBoolean(BUNDLE_IS_FAVORITES, isFavorites);
    f.setArguments(b);
    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_photos, container, false);
    // showView and showAlbums dereference the bound views, so they can only run after this
    // binding.
    ButterKnife.bind(this, v);

    return v;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // initVariables must run before loading because the album loader reads mCurrLocale. The
    // receiver is registered after the first load is started.
    initArgs();
    initVariables();
    if (!mIsFavorites) {
      getAlbumsFromLocalDb();
    } else {
      getFavoritesFromAppPreferences(false);
    }
    registerReceiver();
  }

  @Override protected String getScreenName() {
    return BASIC_TAG;
  }

  @Override public void onDestroy() {
    // Stops the reload callbacks that registerReceiver set up in onActivityCreated.
    mBroadcaster.unregisterBroadcaster();
    super.onDestroy();
  }

  private void initArgs() {
    mIsFavorites = getArguments().getBoolean(BUNDLE_IS_FAVORITES);
  }

  private void initVariables() {
    mBroadcaster = new MyLocalBroadcaster(getActivity());

    mCurrLocale = AppPreferences.getLanguageLocale(getActivity());
  }

  private void registerReceiver() {
    // One receiver serves both subscriptions. Each callback reloads only for its own mode, and
    // only while Util.isActivityAlive holds, so a favorites screen ignores album updates and the
    // reverse.
    mBroadcaster.subscribeForFavoritePhotosUpdates()
        .subscribeForAlbumsUpdates()
        .registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
          @Override protected void onFavoritePhotosUpdated() {
            if (Util.isActivityAlive(PhotosFragment.this) && mIsFavorites) {
              // true makes the loader clear the favorites already in mAlbums before querying
              // again.
              getFavoritesFromAppPreferences(true);
            }
          }

          @Override protected void onAlbumsUpdated() {
            if (Util.isActivityAlive(PhotosFragment.this) && !mIsFavorites) {
              getAlbumsFromLocalDb();
            }
          }
        });
  }

  /**
   * Runs one photo query per album. mAlbums is cleared first so a reload replaces the old albums;
   * each callback appends its album, so albums appear in the order the callbacks finish, which
   * may differ from the album sort order.
   */
  private void getAlbumsFromLocalDb() {
    final String TAG = Util.stringsToPath(BASIC_TAG, "getAlbumsFromLocalDb");
    mAlbums.clear();

    showView(SHOW_PROGRESS_VIEW);

    // Albums come from the local datastore only, ascending by their sort column.
    ParseQuery<AlbumDao> query = AlbumDao.getQuery();
    query.fromLocalDatastore();
    query.addAscendingOrder("sort");
    query.findInBackground(new FindCallback<AlbumDao>() {
      @Override public void done(final List<AlbumDao> albumList, ParseException e) {
        if (e == null) {
          if (albumList.size() > 0) {
            // Counts finished photo queries; the last one to finish shows the result.
            final int[] finished = {0};
            for (int i = 0; i < albumList.size(); i++) {
              final AlbumDao albumDao = albumList.get(i);
              ParseQuery<Photo> photoQuery = Photo.getQuery();
              photoQuery.fromLocalDatastore();
              // Photos are matched on their photo_id column against the album's id list and sorted
              // per album.
              photoQuery.whereContainedIn("photo_id", albumDao.getPhotoIds());
              photoQuery.addAscendingOrder("sort");
              photoQuery.findInBackground(new FindCallback<Photo>() {
                @Override public void done(List<Photo> photosList, ParseException e) {
                  if (e == null && photosList.size() > 0) {
                    Album album = new Album();
                    // The title is localized using the locale read in initVariables.
                    album.setTitle(albumDao.getTitle(mCurrLocale));
                    for (Photo photo : photosList) {
                      album.getImageUrls().add(photo.getImage().getUrl());
                      album.getImageIds().add(photo.getObjectId());
                    }
                    mAlbums.add(album);
                  }
                  // Albums with no local photos are left out; the empty text shows only when no
                  // album has any.
                  if (++finished[0] == albumList.size()) {
                    showAlbums();
                  }
                }
              });
            }
          } else {
            // With no stored albums, the empty text shows at once and no photo query runs.
            showView(SHOW_EMPTY_PHOTOS);
          }
        } else {
          // A failed album query is treated like an empty result and logged.
          showView(SHOW_EMPTY_PHOTOS);
          LogUtil.log(TAG, "Error: " + e.getMessage());
        }
      }
    });
  }

  /**
   * Reads the favorite entries from AppPreferences, groups them by album name and runs one local
   * photo query per album. Only a broadcast-triggered call clears mAlbums. The first call relies
   * on the list being empty from the constructor.
   */
  private void getFavoritesFromAppPreferences(boolean isCalledFromBroadcast) {
    if (isCalledFromBroadcast) {
      mAlbums.clear();
    }

    showView(SHOW_PROGRESS_VIEW);

    // A missing key, a null set and an empty set all end in the empty text without any query.
    if (AppPreferences.hasFavorites(getActivity(), AppPreferences.KEY_FAVORITE_PHOTOS)) {
      Set<String> photoObjectIds =
          AppPreferences.getFavorites(getActivity(), AppPreferences.KEY_FAVORITE_PHOTOS);
      if (photoObjectIds != null && photoObjectIds.size() > 0) {
        // Each entry is stored as "albumName,photoObjectId"
        Map<String, ArrayList<String>> favoriteAlbumsMap = new HashMap<>();
        for (String id : photoObjectIds) {
          // Only the first two comma-separated parts are read. For example, entries "Castles,a1",
          // "Castles,b2" and "Bridges,c3" give the map Castles -> [a1, b2] and Bridges -> [c3].
          String[] splittedId = id.split(",");
          String albumName = splittedId[0];
          String photoObjectId = splittedId[1];

          if (!favoriteAlbumsMap.containsKey(albumName)) {
            ArrayList<String> newPhotosList = new ArrayList<>();
            newPhotosList.add(photoObjectId);
            favoriteAlbumsMap.put(albumName, newPhotosList);
          } else {
            favoriteAlbumsMap.get(albumName).add(photoObjectId);
          }
        }

        // Counts finished photo queries; the last one to finish shows the result.
        final int[] finished = {0};
        // This is the number of distinct album names, 2 in the example above. showAlbums therefore
        // runs after the second callback. Album order follows callback completion, not any sort.
        final int albumCount = favoriteAlbumsMap.size();
        for (final String albumName : favoriteAlbumsMap.keySet()) {
          ParseQuery<Photo> photosQuery = Photo.getQuery();
          photosQuery.fromLocalDatastore();
          // Favorites are matched on objectId, unlike the album loader, which matches on photo_id.
          photosQuery.whereContainedIn("objectId", favoriteAlbumsMap.get(albumName));
          photosQuery.addAscendingOrder("sort");
          photosQuery.findInBackground(new FindCallback<Photo>() {
            @Override public void done(List<Photo> objects, ParseException e) {
              if (e == null && objects.size() > 0) {
                Album album = new Album();
                // The stored album name is used as the title as it is, without localization.
                album.setTitle(albumName);
                for (Photo photo : objects) {
                  album.getImageUrls().add(photo.getImage().getUrl());
                  album.getImageIds().add(photo.getObjectId());
                }
                mAlbums.add(album);
              }
              // A callback counts here even on error or an empty result, so one failing album
              // cannot stop the final display.
              if (++finished[0] == albumCount) {
                showAlbums();
              }
            }
          });
        }
      } else {
        showView(SHOW_EMPTY_PHOTOS);
      }
    } else {
      showView(SHOW_EMPTY_PHOTOS);
    }
  }

  /**
   * Shows the albums collected in mAlbums, or the empty text when there are none.
   */
  private void showAlbums() {
    if (mAlbums.size() > 0) {
      // The list is made visible before its data is set.
      showView(SHOW_RV);
      rvAlbums.setData(mAlbums);
    } else {
      showView(SHOW_EMPTY_PHOTOS);
    }
  }

  private void showView(int viewId) {
    // Exactly one view ends up visible. For example, SHOW_EMPTY_PHOTOS hides pv and rvAlbums and
    // shows tvEmpty. Any other value hides all three.
    pv.setVisibility((viewId == SHOW_PROGRESS_VIEW) ? View.VISIBLE : View.GONE);
    rvAlbums.setVisibility((viewId == SHOW_RV) ? View.VISIBLE : View.GONE);
    tvEmpty.setVisibility((viewId == SHOW_EMPTY_PHOTOS) ? View.VISIBLE : View.GONE);
  }
}
