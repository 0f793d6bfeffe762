/*
 * Hosts the details of one place: it reads the place object id from the intent and puts a
 * PlaceFragment for that id into the container layout. The activity itself only sets up the
 * toolbar and up navigation. Through GotPicasso it hands out a single Picasso instance that the
 * hosted fragment can request.
 */
package com.nordabex.android.history.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.PlaceFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.models.Place;

public class PlaceDetailsActivity extends AActivity
    implements GotPicasso {

  public static final String BUNDLE_PLACE_ID = "place_id";

  public static final String BASIC_TAG = PlaceDetailsActivity.class.getName();

  @Bind(R.id.toolbar_activity_place_details)
  Toolbar toolbar;
  @Bind(R.id.pv_activity_place_details)
  ProgressView pv;

  /**
   * Created in initVariables before the fragment is added, so getPicasso returns it once the
   * fragment asks.
   */
  private Picasso mPicasso;
  private String mPlaceId;
  private Place mPlace;

  /**
   * The id given here travels unchanged to PlaceFragment.getInstance.
   */
  public static Intent getIntent(Context context, String placeId) {
    Intent i = new Intent(context, PlaceDetailsActivity.class);
    i.putExtra(BUNDLE_PLACE_ID, placeId);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_place_details);
    ButterKnife.bind(this);

    initExtras();
    initVariables();
    setToolbarUiSettings();
    loadPlaceFragment();
  }

  @Override protected String getScreenName() {
    return BASIC_TAG;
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

  private void initExtras() {
    mPlaceId = getIntent().getStringExtra(BUNDLE_PLACE_ID);
  }

  private void initVariables() {
    mPicasso = Picasso.with(this);
  }

  private void setToolbarUiSettings() {
    setSupportActionBar(toolbar);
    setShowUpAsHome(getSupportActionBar());
  }

  /**
   * Uses the platform FragmentManager rather than the support one. replace removes any fragment
   * already in the container before adding the new one.
   */
  private void loadPlaceFragment() {
    PlaceFragment fragment = PlaceFragment.getInstance(mPlaceId);

    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    ft.replace(R.id.fl_activity_place_details_container, fragment);
    ft.commit();
  }

  /**
   * Fulfils GotPicasso, so a hosted fragment can use this activity's Picasso instance rather than
   * set up its own.
   */
  @Override public Picasso getPicasso() {
    return mPicasso;
  }
}
