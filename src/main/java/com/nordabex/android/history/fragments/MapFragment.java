/*
 * Shows an offline tile map of a bounded area, with pins for places read from Parse's local
 * datastore, the user's live position and a swipeable info pager. onActivityCreated reads the
 * arguments, sets up the tiles and listeners, then loads the default places, one given place, or
 * both. The Parse callbacks fill mMarkers, which pairs each Place with its pin and also drives the
 * pager, the filter screen and getMarkerPosition. The tap, page and touch handlers keep a single
 * highlighted pin in mCurrHighlightedPin, and location updates run between onResume and onPause.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.location.LocationRequest;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.qozix.tileview.TileView;
import com.qozix.tileview.markers.MarkerLayout;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.FloatingActionButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.MapFilterActivity;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.ui.MapPinView;
import com.nordabex.android.history.ui.MyLocationPinView;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;
import rx.functions.Action1;

public class MapFragment extends AAnalyticsFragment {

    /**
     * Serves as the analytics screen name and as the prefix of log tags.
     */
    public static final String BASIC_TAG = MapFragment.class.getName();
    private static final String BUNDLE_PLACE_ID = "place_id";
    private static final String BUNDLE_SHOW_DEFAULT_PLACES = "show_default_places";

    /**
     * Geographic edges of the map in degrees, used both for defineBounds and to decide whether a
     * location fix is drawn; the area spans 21.491779 − 21.482395 = 0.009384 degrees of latitude
     * and 39.191783 − 39.181312 = 0.010471 degrees of longitude.
     */
    private static final double TOP_LATITUDE = 21.491779;
    private static final double BOTTOM_LATITUDE = 21.482395;
    private static final double LEFT_LONGITUDE = 39.181312;
    private static final double RIGHT_LONGITUDE = 39.191783;

    private static final int MIN_ZOOM = 0;
    /**
     * Scale set by centerPlace whenever the map jumps to a place or to the user's position.
     */
    private static final int MAX_ZOOM = 4;

    @Bind(R.id.tile_v_fragment_map)
    TileView tileView;
    @Bind(R.id.fab_fragment_map_filter)
    FloatingActionButton fabFilter;
    @Bind(R.id.fab_fragment_map_my_location)
    FloatingActionButton fabMyLocation;
    @Bind(R.id.vp_fragment_map_info)
    ViewPager vpInfo;

    private MyLocalBroadcaster mBroadcaster;

    private String mPlaceId;
    private boolean mShowDefaultPlaces;
    /**
     * Pairs each Place with its pin in display order; page i of the info pager and the id list
     * sent to the filter screen both follow this order, and the entry for mPlaceId survives
     * refiltering.
     */
    List<Pair<Place, MapPinView>> mMarkers = new ArrayList<Pair<Place, MapPinView>>();
    /**
     * Its tag holds the last Location that fell inside the bounds; it stays null until such a fix
     * arrives.
     */
    private MyLocationPinView mMyLocationPin;
    private MapPinInfoAdapter mMapPinInfoAdapter;
    private Subscription mSubscription;
    private String mLocale;
    /**
     * The one pin drawn in highlighted style, or null after a touch on the map.
     */
    private MapPinView mCurrHighlightedPin;
    /**
     * Last result of the default-places query, kept so that filterPlaces can rebuild pins without
     * querying again.
     */
    private List<Place> mDefPlacesList;
    /**
     * Current search text, which placeMatchesQuery tests places against.
     */
    private String mCurrQuery;

    /**
     * No single place id is stored, so only the default places can load, and only when
     * showDefaultPlaces is true.
     */
    public static MapFragment getInstance(boolean showDefaultPlaces) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_SHOW_DEFAULT_PLACES, showDefaultPlaces);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    /**
     * Adds the id to the Bundle made by the other overload, so loadPlaces also fetches this one
     * place and centres on it.
     */
    public static MapFragment getInstance(String placeId, boolean showDefaultPlaces) {
        MapFragment mapFragment = getInstance(showDefaultPlaces);
        mapFragment.getArguments().putString(BUNDLE_PLACE_ID, placeId);
        return mapFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Fills the @Bind fields, which every later lifecycle method uses.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll is posted, so it runs after setupUi below has defined the bounds; 21.486352,
        // 39.187205 lies inside both ranges of those bounds.
        moveTo(21.486352, 39.187205);
        // Arguments must be read before loadPlaces, which branches on them, and initVariables must
        // run before the broadcaster registration below.
        initArgs();
        initVariables();
        setupUi();
        initListeners();
        loadPlaces();
        // Each places-update broadcast reloads all pins from the local datastore.
        mBroadcaster.subscribeForPlacesUpdates().registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
            @Override
            protected void onPlacesUpdated() {
                loadPlaces();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 is the request code used when the filter screen is started; its result carries the
        // chosen id under BUNDLE_PLACE_ID.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            String selectedPlaceId = data.getStringExtra(MapFilterActivity.BUNDLE_PLACE_ID);
            // The position is -1 when the chosen id has no pair; showMapPinInfo then hides the
            // pager and no pin is highlighted.
            int markerPosition = getMarkerPosition(selectedPlaceId);
            showMapPinInfo(markerPosition);
            if (markerPosition > -1) {
                Pair<Place, MapPinView> mapPinPair = mMarkers.get(markerPosition);
                highlightPlace(mapPinPair.second);
                centerPlace(mapPinPair.first);
            }
        }
    }

    /**
     * Clears pins from the map but not from mMarkers; the async loads below rebuild that list,
     * with the default query dropping every pair except the single place's and the single-place
     * query replacing its own pair. Nothing happens once the activity is gone.
     */
    private void loadPlaces() {
        if (Util.isActivityAlive(this)) {
            removeAllMarkers();
            if (mShowDefaultPlaces) {
                loadDefaultPlaces();
            }
            if (Util.isStringNotNull(mPlaceId)) {
                loadPlace(mPlaceId);
            }
        }
    }

    @Override
    protected String getScreenName() {
        return MapFragment.BASIC_TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the location stream so that no pin updates arrive while the fragment is paused;
        // onResume subscribes again.
        tileView.pause();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tileView.resume();

        // Requests high accuracy and at most five fixes about 100 ms apart, so the stream ends on
        // its own after five updates.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(5)
                .setInterval(100);

        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getActivity());
        mSubscription = locationProvider.getUpdatedLocation(locationRequest)
                .subscribe(new Action1<Location>() {

                    @Override
                    public void call(Location location) {
                        // Only show the user's position when it lies inside the map bounds
                        if (location != null
                                && location.getLatitude() <= TOP_LATITUDE
                                && location.getLatitude() >= BOTTOM_LATITUDE
                                && location.getLongitude() >= LEFT_LONGITUDE
                                && location.getLongitude() <= RIGHT_LONGITUDE) {

                            // Only one position pin exists at a time: the old one is removed
                            // before a new one is placed.
                            if (mMyLocationPin != null) {
                                tileView.removeMarker(mMyLocationPin);
                            }
                            mMyLocationPin = new MyLocationPinView(getActivity());
                            // The fix is kept on the pin so that removeAllMarkers and the
                            // my-location button can reuse its coordinates.
                            mMyLocationPin.setTag(location);
                            // After defineBounds, TileView takes x as longitude and y as latitude;
                            // the -0.5 offsets centre the pin on the point.
                            tileView.addMarker(mMyLocationPin,
                                    location.getLongitude(), location.getLatitude(),
                                    -0.5f, -0.5f);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without location updates the map shows no position pin.
                        LogUtil.log(BASIC_TAG, "Location error: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcaster != null) {
            mBroadcaster.unregisterBroadcaster();
        }
        // Setting tileView to null makes Parse callbacks that arrive later skip their work, since
        // both test it for null.
        tileView.destroy();
        tileView = null;
    }

    public void filterPlaces(String query) {
        String TAG = Util.stringsToPath(BASIC_TAG, "filterPlaces");

        // The pager is hidden first because its pages index mMarkers, which is about to change.
        vpInfo.setVisibility(View.GONE);
        LogUtil.log(TAG, String.format("Query: '%s'", query));
        if (Util.isActivityAlive(this)) {
            mCurrQuery = query;
            // This puts the position pin back on the map; the place pins are redrawn below.
            removeAllMarkers();
            // The single place is not filtered, so its pin goes back on the map.
            int singlePlacePosition = getMarkerPosition(mPlaceId);
            if (singlePlacePosition > -1) {
                addMarker(mMarkers.get(singlePlacePosition).second);
            }
            filterDefaultPlaces();
        }
    }

    private void removeAllMarkers() {
        // mMarkers is left untouched, so callers must rebuild or trim it themselves.
        tileView.removeAllMarkers();
        if (mMyLocationPin != null) {
            Location loc = (Location) mMyLocationPin.getTag();
            tileView.addMarker(mMyLocationPin,
                    loc.getLongitude(), loc.getLatitude(),
                    -0.5f, -0.5f);
        }
    }

    /**
     * Posted to the view's queue so the scroll happens after pending setup; TileView takes
     * longitude first.
     */
    private void moveTo(final double latitude, final double longitude) {
        tileView.post(new Runnable() {
            @Override
            public void run() {
                tileView.scrollToAndCenter(longitude, latitude);
            }
        });
    }

    private void initArgs() {
        Bundle args = getArguments();
        mPlaceId = args.getString(BUNDLE_PLACE_ID);
        mShowDefaultPlaces = args.getBoolean(BUNDLE_SHOW_DEFAULT_PLACES);
    }

    private void initVariables() {
        mBroadcaster = new MyLocalBroadcaster(getActivity());
        mLocale = Util.getCurrLanguage(getActivity());
    }

    private void setupUi() {
        // Full-detail map size in pixels; each lower detail level uses tiles made for half the
        // previous scale, and TileView fills %d_%d with the tile's column and row.
        tileView.setSize(4069, 4069);
        tileView.addDetailLevel(1.000f, "maps/4_%d_%d.jpg");
        tileView.addDetailLevel(0.500f, "maps/3_%d_%d.jpg");
        tileView.addDetailLevel(0.250f, "maps/2_%d_%d.jpg");
        tileView.addDetailLevel(0.125f, "maps/1_%d_%d.jpg");
        // Starts fully zoomed out; centerPlace later raises the scale to MAX_ZOOM.
        tileView.setScale(0);
        // Maps the pixel area onto degrees so that markers and scrolling take longitude and
        // latitude.
        tileView.defineBounds(LEFT_LONGITUDE, TOP_LATITUDE, RIGHT_LONGITUDE, BOTTOM_LATITUDE);
    }

    private void initListeners() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "initListeners");
        tileView.setMarkerTapListener(new MarkerLayout.MarkerTapListener() {
            @Override
            public void onMarkerTap(View view, int x, int y) {
                // Only place pins carry a Place tag; the position pin's tag is a Location, so taps
                // on it are ignored.
                Object tag = view.getTag();
                if (tag != null && tag instanceof Place) {
                    Place place = (Place) tag;
                    getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(getString(R.string.analytics_category_action))
                            .setAction(getString(R.string.analytics_map_pin_click))
                            .setLabel(String.format(getString(R.string.analytics_map_pin_click_details), place.getObjectId()))
                            .build());

                    LogUtil.log(TAG, String.format("Place clicked: %s", place.getObjectId()));
                    highlightPlace((MapPinView) view);
                    centerPlace(place);
                    showMapPinInfo(getMarkerPosition(place.getObjectId()));
                }
            }
        });

        tileView.setOnMapTouchCallback(new TileView.OnMapTouchCallback() {
            @Override
            public void onMapTouch() {
                // Any touch on the map closes the info pager and drops the highlight.
                vpInfo.setVisibility(View.GONE);
                if (mCurrHighlightedPin != null) {
                    mCurrHighlightedPin.updateStyle(false);
                    mCurrHighlightedPin = null;
                }
            }
        });

        fabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the ids in mMarkers order, so the filter screen offers the places that are
                // currently paired, including the single place.
                if (Util.isListNotEmpty(mMarkers)) {
                    ArrayList<String> placesIds = new ArrayList<String>();
                    for (Pair<Place, MapPinView> mapPinPair : mMarkers) {
                        placesIds.add(mapPinPair.first.getObjectId());
                    }
                    startActivityForResult(MapFilterActivity.getIntent(getActivity(), placesIds), 1004);
                } else {
                    Util.showLongNotification(getActivity(), getString(R.string.msg_no_places_to_filter));
                }
            }
        });

        vpInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions equal mMarkers indices because the adapter reads that list
                // directly.
                Pair<Place, MapPinView> mapPinPair = mMapPinInfoAdapter.getMarker(position);
                highlightPlace(mapPinPair.second);
                centerPlace(mapPinPair.second);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        fabMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pin exists only after a fix inside the bounds, so with GPS on, its absence
                // means the user is outside the mapped area or no fix has arrived yet.
                if (mMyLocationPin != null) {
                    Location loc = (Location) mMyLocationPin.getTag();
                    if (loc != null) {
                        centerPlace(loc.getLatitude(), loc.getLongitude());
                    }
                } else {
                    int msgResId;
                    int titleResId;
                    boolean gpsEnabled = Util.isGPSEnabled(getActivity());
                    if (gpsEnabled) {
                        msgResId = R.string.dialog_map_away_location_msg;
                        titleResId = R.string.dialog_map_away_location_title;
                    } else {
                        msgResId = R.string.dialog_enable_gps_msg;
                        titleResId = R.string.dialog_enable_gps_title;
                    }
                    final Dialog dialog = new SimpleDialog.Builder() {
                    }.message(getString(msgResId))
                            .title(getString(titleResId))
                            .positiveAction(getString(R.string.dialog_button_ok))
                            .build(getActivity());
                    // The OK button only dismisses the dialog.
                    dialog.positiveActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void loadDefaultPlaces() {
        ParseQuery<Place> query = Place.getQuery();
        // Reads only what is already pinned in the local datastore, so no network request is made
        // here.
        query.fromLocalDatastore();
        query.whereEqualTo("default_on_map", true);
        // Sorting by place_id keeps pin and pager order stable between reloads.
        query.orderByAscending("place_id");
        query.findInBackground(new FindCallback<Place>() {
            @Override
            public void done(List<Place> places, ParseException e) {
                // On error the markers that loadPlaces() removed stay removed. Once the fragment is
                // destroyed there is no map to add to.
                if (e != null) {
                    e.printStackTrace();
                } else if (tileView != null) {
                    mDefPlacesList = places;
                    filterDefaultPlaces();
                }
            }
        });
    }

    /**
     * Rebuilds markers from the cached list without querying again. Places without a coordinate
     * are skipped because addMarker dereferences it. The single place's pair is kept.
     */
    private void filterDefaultPlaces() {
        for (Iterator<Pair<Place, MapPinView>> it = mMarkers.iterator(); it.hasNext(); ) {
            if (!it.next().first.getObjectId().equals(mPlaceId)) {
                it.remove();
            }
        }
        // A null or empty cache adds nothing beyond the kept pair.
        if (Util.isListNotEmpty(mDefPlacesList)) {
            for (Place place :
                    mDefPlacesList) {
                // With an empty query, every place that has a coordinate gets a plain,
                // unhighlighted pin.
                if (place.getCoordinate() != null && placeMatchesQuery(place, mCurrQuery)) {
                    addMarker(place, false);
                }
            }
        }
    }

    /**
     * Returns true when no query text is set; otherwise at least one of the localized name, the
     * localized description or the tags must contain every word of the current query.
     */
    private boolean placeMatchesQuery(Place place, String query) {
        boolean result = true;
        if (Util.isStringNotNull(query)) {
            String name = place.getName(mLocale);
            String description = place.getDescription(mLocale);
            String tags = place.getTags();
            if (Util.isStringNotNull(name) &&
                    matchOk(name, mCurrQuery)
                    ||
                    Util.isStringNotNull(description) &&
                            matchOk(description, mCurrQuery)
                    ||
                    Util.isStringNotNull(tags) &&
                            matchOk(tags, mCurrQuery)) {

            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Matching ignores case and word order: each space-separated word must occur as a literal
     * substring, with Pattern.quote treating regex characters literally and (?s) letting the match
     * span line breaks. For text "Old Harbour Gate" and query "gate old", both "gate" and "old"
     * are found, so the result is true; the query "gate new" fails on "new".
     */
    private boolean matchOk(String text, String query){
        text = text.toLowerCase(); query = query.toLowerCase();
        String[] splitedStrings = query.split(" ");
        boolean isOk = true;
        for (String splittedString : splitedStrings) {
            if(!text.matches("(?s).*" + Pattern.quote(splittedString) + ".*")){
                isOk = false;
                break;
            }
        }
        return isOk;
    }

    private void loadPlace(String placeId) {
        ParseQuery<Place> query = Place.getQuery();
        query.fromLocalDatastore();
        // The place is fetched asynchronously; once it is found, its pin is highlighted and the
        // map centres on it.
        query.getInBackground(placeId, new GetCallback<Place>() {
            @Override
            public void done(Place place, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                } else if (tileView != null && place != null && place.getCoordinate() != null) {
                    // A reload replaces the pair that the earlier load added.
                    int oldPosition = getMarkerPosition(place.getObjectId());
                    if (oldPosition > -1) {
                        mMarkers.remove(oldPosition);
                    }
                    addMarker(place, true);
                    centerPlace(place);
                }
            }
        });
    }

    /**
     * Places the pin on the map and appends its pair, so its pager position becomes the list's new
     * last index.
     */
    private MapPinView addMarker(Place place, boolean highlighted) {
        MapPinView newMarker = createPlaceView(place, highlighted);
        addMarker(newMarker);
        mMarkers.add(new Pair<Place, MapPinView>(place, newMarker));
        return newMarker;
    }

    private void addMarker(MapPinView newMarker) {
        // The pin's tag must be a Place with a coordinate; the offsets -0.5 and -1 put the pin's
        // bottom centre on the point.
        ParseGeoPoint geoPoint = ((Place) newMarker.getTag()).getCoordinate();
        tileView.addMarker(newMarker,
                geoPoint.getLongitude(), geoPoint.getLatitude(),
                -0.5f, -1f);
    }

    /**
     * Re-adding the view moves it to the end of the marker layer, so the highlighted pin draws
     * above the others.
     */
    private void highlightPlace(MapPinView view) {
        if (mCurrHighlightedPin != null) {
            mCurrHighlightedPin.updateStyle(false);
        }
        tileView.removeMarker(view);
        addMarker(view);
        view.updateStyle(true);
        mCurrHighlightedPin = view;
    }

    private void centerPlace(MapPinView view) {
        centerPlace((Place) view.getTag());
    }

    private void centerPlace(Place place) {
        ParseGeoPoint geoPoint = place.getCoordinate();
        centerPlace(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    /**
     * The scroll is posted while the scale changes at once, so the centring happens at the new
     * zoom level.
     */
    private void centerPlace(double latitude, double longitude) {
        moveTo(latitude, longitude);
        tileView.setScale(MAX_ZOOM);
    }

    private MapPinView createPlaceView(Place place, boolean highlighted) {
        MapPinView mapPinView = new MapPinView(getActivity());
        mapPinView.setTag(place);
        mapPinView.setPlace(place, highlighted);
        return mapPinView;
    }

    private void showMapPinInfo(int position) {
        // A fresh adapter is made each time, so its count is the current size of mMarkers; any
        // position out of range, including -1, hides the pager.
        mMapPinInfoAdapter = new MapPinInfoAdapter();
        if (position > -1 && position < mMapPinInfoAdapter.getCount()) {
            vpInfo.setAdapter(mMapPinInfoAdapter);
            vpInfo.setCurrentItem(position);
            vpInfo.setVisibility(View.VISIBLE);
        } else {
            vpInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Does a linear search for the first pair whose place id equals objectId, and returns -1 when
     * none match or objectId is null.
     */
    public int getMarkerPosition(String objectId) {
        int markerPosition = -1;
        for (int i = 0, size = mMarkers.size(); i < size; i++) {
            if (mMarkers.get(i).first.getObjectId().equals(objectId)) {
                markerPosition = i;
                break;
            }
        }
        return markerPosition;
    }

    /**
     * Provides one info fragment per pair in mMarkers, each built from the place id.
     */
    private class MapPinInfoAdapter extends FragmentStatePagerAdapter {

        public MapPinInfoAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return MapPinInfoFragment.getInstance(getMarker(position).first.getObjectId());
        }

        @Override
        public int getCount() {
            return mMarkers.size();
        }

        public Pair<Place, MapPinView> getMarker(int position) {
            return mMarkers.get(position);
        }
    }
}
