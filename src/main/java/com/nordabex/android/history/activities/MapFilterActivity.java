/*
 * Shows a searchable list of places, chosen by the object ids passed in the launching intent, and
 * returns the id of the tapped place to the caller. onCreate reads the ids, builds the adapter and
 * then starts a background query on the local Parse datastore. When that query returns,
 * addPlacesInAdapter groups the places under category-title header rows and mPlaces keeps the raw
 * list. Typing in the search view filters mPlaces by name, description or tags. A click on a row
 * ends the activity with RESULT_OK and the chosen place's object id.
 */
package com.nordabex.android.history.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.adapters.MapFilterAdapter;
import com.nordabex.android.history.interfaces.PlaceClickListener;
import com.nordabex.android.history.models.Category;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFilterActivity extends AActivity
    implements PlaceClickListener {

  public static final String BUNDLE_PLACE_ID = "place_id";
  private static final String BUNDLE_PLACE_IDS = "place_ids";

  private static final String BASIC_TAG = MapFilterActivity.class.getName();

  @Bind(R.id.toolbar_activity_map_filter)
  Toolbar toolbar;
  @Bind(R.id.rv_activity_map_filter)
  RecyclerView rv;

  private MapFilterAdapter mAdapter;
  /**
   * Category title in the current language mapped to the places under it. It is rebuilt from
   * scratch on each addPlacesInAdapter call.
   */
  private Map<String, ArrayList<Place>> mMap;
  private List<String> mPlaceIds;
  /**
   * Holds the places exactly as the query returned them, without header rows, so search always
   * filters the full set.
   */
  private List<Place> mPlaces;
  private String mLocale;

  /**
   * Builds the launch intent; the ids become the whereContainedIn filter of the datastore query.
   */
  public static Intent getIntent(Context context, ArrayList<String> placeIds) {
    Intent intent = new Intent(context, MapFilterActivity.class);
    intent.putExtra(BUNDLE_PLACE_IDS, placeIds);
    return intent;
  }

  /**
   * The order matters: ButterKnife.bind must come before the toolbar and list are touched, and
   * initExtras must come before getPlacesFromLocalDb, because the query filters on mPlaceIds.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_filter);
    ButterKnife.bind(this);

    initExtras();
    initVariables();
    setToolbarUiSettings();
    setupRecyclerView();
    getPlacesFromLocalDb();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_map_filter, menu);

    SearchManager searchManager =
        (SearchManager) getSystemService(Context.SEARCH_SERVICE);

    SearchView searchView =
        (SearchView) menu.findItem(R.id.menu_search).getActionView();

    searchView.setSearchableInfo(
        searchManager.getSearchableInfo(getComponentName()));

    // Submitting returns false, which leaves the submit to SearchView's default handling. Each
    // text change rebuilds the list.
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }

      // Non-empty text shows a flat filtered list without category headers. Cleared text regroups
      // the whole of mPlaces under headers through addPlacesInAdapter.
      @Override
      public boolean onQueryTextChange(String newText) {
        if (mAdapter.getItemCount() > 0) {
          mAdapter.clearData(true);
        }
        if (Util.isStringNotNull(newText)) {
          List<Place> filteredPlaces = filter(mPlaces, newText);
          mAdapter.addData(filteredPlaces, true);
        } else {
          addPlacesInAdapter(mPlaces);
        }
        return true;
      }
    });

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        handled = true;
        break;

      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  @Override protected String getScreenName() {
    return BASIC_TAG;
  }

  private void initExtras() {
    mPlaceIds = getIntent().getStringArrayListExtra(BUNDLE_PLACE_IDS);
  }

  private void initVariables() {
    mLocale = Util.getCurrLanguage(this);
    mAdapter = new MapFilterAdapter(this, this);
    mMap = new HashMap<>();
    // Empty until the query returns, so typing before then filters nothing.
    mPlaces = new ArrayList<>();
  }

  private void setToolbarUiSettings() {
    setSupportActionBar(toolbar);
    setShowUpAsHome(getSupportActionBar());
  }

  private void setupRecyclerView() {
    rv.setLayoutManager(new LinearLayoutManager(this));
    rv.setAdapter(mAdapter);
  }

  /**
   * Reads only from the on-device datastore and sorts by the place_id column, so each group keeps
   * that order.
   */
  private void getPlacesFromLocalDb() {
    ParseQuery<Place> placeQuery = Place.getQuery();
    placeQuery.fromLocalDatastore();
    placeQuery.whereContainedIn("objectId", mPlaceIds);
    placeQuery.orderByAscending("place_id");
    placeQuery.findInBackground(new FindCallback<Place>() {
      @Override public void done(List<Place> objects, ParseException e) {
        // A failed query leaves the list empty.
        if (e != null) {
          return;
        }
        // The list is shown first and stored second; both happen in the same callback, so a search
        // typed later sees the full list.
        addPlacesInAdapter(objects);
        mPlaces = objects;
      }
    });
  }

  /**
   * Groups the places by localized category title and then flattens the groups into one adapter
   * list. Example: places A and B in category "Forts" and C in "Mosques" give [Forts header, A, B,
   * Mosques header, C], though the order of the groups follows HashMap iteration and is not fixed.
   * A place with no category, or with no title in mLocale, is left out.
   */
  private void addPlacesInAdapter(List<Place> places) {
    ArrayList<Place> newPlacesList = new ArrayList<Place>();
    mMap.clear();
    for (Place place : places) {
      Category placeCategory = (Category) place.getCategory();
      if (placeCategory != null && placeCategory.getTitle(mLocale) != null) {
        if (mMap.containsKey(placeCategory.getTitle(mLocale))) {
          mMap.get(placeCategory.getTitle(mLocale)).add(place);
        } else {
          mMap.put(placeCategory.getTitle(mLocale), new ArrayList<Place>());
          mMap.get(placeCategory.getTitle(mLocale)).add(place);
        }
      }
    }
    for (String key : mMap.keySet()) {
      //Adding dummy strings as headers
      Place place = new Place();
      place.setPlaceId(-1L);
      place.setNameAr(key);
      place.setNameEn(key);
      place.setNameFr(key);
      newPlacesList.add(place);
      for (Place mapPlace : mMap.get(key)) {
        newPlacesList.add(mapPlace);
      }
    }
    mAdapter.addData(newPlacesList, true);
  }

  /**
   * An empty or missing query matches every place. Otherwise the place matches if at least one of
   * its localized name, localized description or tags contains every word of the query.
   */
  private boolean placeMatchesQuery(Place place, String query) {
    boolean matches = true;

    if (Util.isStringNotNull(query)) {
      String name = place.getName(mLocale);
      String description = place.getDescription(mLocale);
      String tags = place.getTags();

      if (!(Util.isStringNotNull(name) && matchOk(name, query))
          && !(Util.isStringNotNull(description) && matchOk(description, query))
          && !(Util.isStringNotNull(tags) && matchOk(tags, query))) {
        matches = false;
      }
    }
    return matches;
  }

  /**
   * Compares without case after splitting the query on single spaces. Example: the query "Old
   * Fort" becomes ["old", "fort"] and matches "the old city fort", because each word appears
   * somewhere, in any order.
   */
  private boolean matchOk(String text, String query) {
    text = text.toLowerCase();
    query = query.toLowerCase();
    String[] splittedStrings = query.split(" ");
    boolean isOk = true;

    for (String str : splittedStrings) {
      if (!text.contains(str)) {
        isOk = false;
        break;
      }
    }
    return isOk;
  }

  /**
   * Keeps the input order of places; the lowercasing here is repeated inside matchOk.
   */
  private List<Place> filter(List<Place> places, String query) {
    query = query.toLowerCase();
    final List<Place> filteredModelList = new ArrayList<>();
    for (Place place : places) {
      if (placeMatchesQuery(place, query)) {
        filteredModelList.add(place);
      }
    }
    return filteredModelList;
  }

  private void setResultAndFinish(String placeId) {
    Intent data = new Intent();
    data.putExtra(BUNDLE_PLACE_ID, placeId);
    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * Header rows are Place objects too; the result is whatever getObjectId returns for the tapped
   * row.
   */
  @Override
  public void onPlaceClick(Place place) {
    setResultAndFinish(place.getObjectId());
  }
}
