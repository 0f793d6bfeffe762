/*
 * Shows one fixed place on a map. Callers build the intent with getIntent, which stores the
 * latitude and longitude as extras. onCreate reads them back, binds the toolbar, finds the map
 * fragment and requests the map asynchronously. onMapReady then drops a marker at that point and
 * moves the camera there. The coordinates must be read before the map is requested, because the
 * ready callback uses them.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;

/**
 * (ShowPlaceOnMapActivity) is a (AActivity)
 * and its responsible for showing places map.
 */
public class ShowPlaceOnMapActivity extends AActivity implements OnMapReadyCallback {
	public static final String BASIC_TAG = ShowPlaceOnMapActivity.class.getName();

	// Extras
	private static final String BUNDLE_LAT = "lat";
	private static final String BUNDLE_LNG = "lng";
	/**
	 * Zoom level passed to newLatLngZoom when centring on the place.
	 */
	private static final int DEFAULT_CAMERA_ZOOM = 15;

	// Map
	private MapFragment mapFragment;
	private GoogleMap mGoogleMap;

	// Vars
	private double mLat;
	private double mLng;

	// Butterknife
	@Bind(R.id.toolbar_activity_show_place_on_map)
	Toolbar toolbar;

	/**
	 * Get a fully intent to start this activity.
	 *
	 * @param context An activity context.
	 * @param lat     A latitude value to pass.
	 * @param lng     A longitude value to to passed.
	 * @return An intent to send to this activity.
	 */

	public static Intent getIntent(Context context, double lat, double lng) {
		// These extra keys are the ones initExtras reads, so both sides must change together.
		Intent i = new Intent(context, ShowPlaceOnMapActivity.class);
		i.putExtra(BUNDLE_LAT, lat);
		i.putExtra(BUNDLE_LNG, lng);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_place_on_map);

		initExtras();
		initUi();
		setToolbarUiSettings();
		// initUi must come before showMap, because showMap calls getMapAsync on the fragment that
		// initUi looks up.
		showMap();
	}

	@Override
	protected String getScreenName() {
		return BASIC_TAG;
	}

	@SuppressWarnings("ResourceType")
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.mGoogleMap = googleMap;
		// Turns on the device-location layer while hiding its button and the zoom controls.
		mGoogleMap.setMyLocationEnabled(true);
		UiSettings settings = googleMap.getUiSettings();
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);

		LatLng latLng = new LatLng(mLat, mLng);

		mGoogleMap.addMarker(new MarkerOptions()
				.position(latLng)
				.title(getString(R.string.pin_title_selected_position))
				.draggable(false))
		;

		// Moves without animation, so the place is centred at zoom 15 as soon as the map appears.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_CAMERA_ZOOM);
		mGoogleMap.moveCamera(cameraUpdate);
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

	/**
	 * This method should be called first.
	 */
	private void initExtras() {
		// A missing extra reads as 0, so an intent not built by getIntent puts the marker at
		// latitude 0, longitude 0.
		mLat = getIntent().getDoubleExtra(BUNDLE_LAT, 0);
		mLng = getIntent().getDoubleExtra(BUNDLE_LNG, 0);
	}

	private void initUi() {
		ButterKnife.bind(this);

		mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_activity_show_place_on_map);
	}

	private void setToolbarUiSettings() {
		setSupportActionBar(toolbar);
		setShowUpAsHome(getSupportActionBar());
	}

	private void showMap() {
		mapFragment.getMapAsync(this);
	}
}
