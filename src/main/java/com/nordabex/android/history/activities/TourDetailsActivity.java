package com.nordabex.android.history.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.PlaceFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.models.Tour;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places of one tour, read only from the Parse local datastore, as swipeable pages with
 * a current and total page counter.
 */
public class TourDetailsActivity extends AActivity implements ViewPager.OnPageChangeListener, GotPicasso {
    public static final String BUNDLE_TOUR_ID = "tour_id";
    public static final String BASIC_TAG = TourDetailsActivity.class.getName();

    private static final int SHOW_VIEWPAGER = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY_PLACES = 3;

    @Bind(R.id.toolbar_activity_tour_details) Toolbar toolbar;
    @Bind(R.id.vp_tour_details_places) ViewPager vpPlaces;
    @Bind(R.id.tv_activity_tour_details_current_page) TextView tvCurrentPage;
    @Bind(R.id.tv_activity_tour_details_total_pages) TextView tvTotalPages;
    @Bind(R.id.pv_activity_tour) ProgressView pv;
    @Bind(R.id.tv_activity_tour_details_empty) TextView tvEmpty;

    private String mTourId;
    private TourDetailsAdapter mAdapter;
    private Picasso mPicasso;
    private ArrayList<Place> mPlaces;

    /***********************************************
     * O V E R R I D E D  M E T H O D S  F R O M  |
     *  A C T I V I T Y                            |
     ***********************************************/

    public static Intent getIntent(Context context, String tourId) {
        // The tour id travels under BUNDLE_TOUR_ID and is read back in initExtras.
        Intent i = new Intent(context, TourDetailsActivity.class);

        i.putExtra(BUNDLE_TOUR_ID, tourId);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tour_details);
        ButterKnife.bind(this);

        // Order matters: views are bound just above, the tour id must be read before the query
        // below uses it, and the pager must be bound before its listener is added.
        initExtras();
        initVariables();
        initListeners();
        initPlacesFromLocalDb();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**************************************
     *   S E T U P  M E T H O D S         |
     **************************************/

    private void initExtras() {
        mTourId = getIntent().getStringExtra(BUNDLE_TOUR_ID);
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
    }

    private void initListeners() {
        vpPlaces.addOnPageChangeListener(this);
    }

    private void initPlacesFromLocalDb() {
        String TAG = Util.stringsToPath(BASIC_TAG, "initPlaces");

        // Show progress view
        showView(SHOW_PROGRESS_VIEW);

        // Get the tour object
        ParseQuery<Tour> tourQuery = Tour.getQuery();
        // Both queries read only the local datastore, so a tour not stored on the device ends in
        // the empty view rather than a network fetch.
        tourQuery.fromLocalDatastore();
        tourQuery.getInBackground(mTourId, new GetCallback<Tour>() {
            @Override
            public void done(final Tour tour, ParseException e) {
                if (e != null) {
                    showView(SHOW_EMPTY_PLACES);
                    setToolbarUiSettings();
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                } else {
                    /*
                        Now after we got the tour, we need to get the set of places contained inside it
                        using the place ids of the Tour object
                     */
                    ParseQuery<Place> placeQuery = Place.getQuery();
                    placeQuery.fromLocalDatastore();
                    // Matches every place whose place_id is in the tour's id list; the query sets
                    // no ordering, so sortPlaces reorders the result to the tour's order.
                    placeQuery.whereContainedIn("place_id", tour.getPlaceIds());
                    placeQuery.findInBackground(new FindCallback<Place>() {
                        @Override
                        public void done(List<Place> places, ParseException e) {
                            if (e != null) {
                                showView(SHOW_EMPTY_PLACES);
                                setToolbarUiSettings();
                                LogUtil.log(TAG, "Error: " + e.getMessage());
                            } else {
                                // Only a non-empty result fills mPlaces; otherwise mPlaces keeps
                                // its old value, which is null on a first load, and the adapter
                                // then counts zero pages.
                                if (places.size() > 0) {
                                    sortPlaces(tour, places);
                                    showView(SHOW_VIEWPAGER);
                                } else {
                                    showView(SHOW_EMPTY_PLACES);
                                }
                                // Toolbar and pager are set up only after the place query
                                // succeeds; on either query error only the toolbar is.
                                setUiSettings();
                            }
                        }
                    });
                }
            }
        });
    }

    /*****************************************
     *    U I  S E T T I N G S  M E T H O D S
     *****************************************/

    private void setUiSettings() {
        setToolbarUiSettings();
        setupViewPager();
        setupViews();
    }

    private void setToolbarUiSettings() {
        setSupportActionBar(toolbar);
        setShowUpAsHome(getSupportActionBar());
    }

    private void setupViewPager() {
        mAdapter = new TourDetailsAdapter(mPlaces);
        vpPlaces.setAdapter(mAdapter);
        vpPlaces.setCurrentItem(0, true);
        // Keeps up to 10 pages on each side of the current one alive instead of recreating them
        // while swiping.
        vpPlaces.setOffscreenPageLimit(10);
        // A negative margin makes neighbouring pages overlap; e.g. 48dp on a density 2.0 screen is
        // 96px, so pages sit 96px closer together.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        vpPlaces.setPageMargin(-margin);
    }

    private void setupViews() {
        // Shows 1 when there is at least one page and 0 otherwise; onPageSelected updates it from
        // then on.
        tvCurrentPage.setText(mAdapter.getCount() > 0 ? String.valueOf(1) : String.valueOf(0));
        tvTotalPages.setText(String.format(getString(R.string.tv_tour_details_total_places_count), mAdapter.getCount()));
    }

    /**
     * Rebuilds the list in the order of tour.getPlaceIds(). For each id in turn every fetched
     * place with that id is appended, so an id listed twice adds its place twice and an id with no
     * fetched place is skipped.
     */
    private void sortPlaces(Tour tour, List<Place> placesResult) {
        ArrayList<Place> sortedPlaces = new ArrayList<>();

        for (Integer placeId : tour.getPlaceIds()) {
            // The tour holds Integer ids. Long.equals matches only another Long with the same
            // value, so the id is widened to a Long first.
            Long placeIdAsLong = (long) placeId.intValue();

            for (Place place : placesResult) {
                if (placeIdAsLong.equals(place.getPlaceId())) {
                    sortedPlaces.add(place);
                }
            }
        }

        mPlaces = sortedPlaces;
    }

    /*************************************
     * V I E W  P A G E R  L I S T E N E R
     *************************************/

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions start at 0 and the counter at 1: position 0 shows "1".
        tvCurrentPage.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*****************************************
     *    P I C A S S O  L I S T E N E R
     *****************************************/

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }

    /*****************************
     * H E L P E R   M E T H O D S
     *****************************/

    private void showView(int tagShow) {
        // Each state shows exactly one group: progress, the pager with both counters, or the empty
        // text. Any other value hides all of them.
        pv.setVisibility(tagShow == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
        vpPlaces.setVisibility(tagShow == SHOW_VIEWPAGER ? View.VISIBLE : View.GONE);
        tvCurrentPage.setVisibility(tagShow == SHOW_VIEWPAGER ? View.VISIBLE : View.GONE);
        tvTotalPages.setVisibility(tagShow == SHOW_VIEWPAGER ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(tagShow == SHOW_EMPTY_PLACES ? View.VISIBLE : View.GONE);
    }

    /*******************************************
     * A D A P T E R   F O R   T H E   P L A C E S
     *******************************************/

    public class TourDetailsAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Place> placesList;

        public TourDetailsAdapter(ArrayList<Place> placesList) {
            // Uses the framework fragment manager, as the v13 adapter works with
            // android.app.Fragment.
            super(getFragmentManager());

            this.placesList = placesList;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from the place's Parse object id alone.
            return PlaceFragment.getInstance(placesList.get(position).getObjectId());
        }

        @Override
        public int getCount() {
            // A null list, as left by a failed or empty load, counts as zero pages.
            return placesList != null ? placesList.size() : 0;
        }
    }
}
