/*
 * Hosts a MapFragment built from the place objectId and the default-places flag passed in the
 * intent. The activity owns one Picasso instance and hands it to the fragment through
 * GotPicasso.getPicasso.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.MapFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.squareup.picasso.Picasso;

/**
 * The map centred on one place.
 */
public class PlaceMapActivity extends AActivity implements GotPicasso {

    public static final String BASIC_TAG = PlaceMapActivity.class.getName();
    private static final String BUNDLE_PLACE_ID = "place_id";
    private static final String BUNDLE_SHOW_DEFAULT_PLACES = "show_default_places";

    /**
     * Created once in onCreate from Picasso.with. Fragments obtain it through getPicasso.
     */
    private Picasso mPicasso;

    /**
     * Both values are passed unchanged to MapFragment.getInstance when the fragment is first
     * added.
     */
    public static Intent getIntent(Context context, String placeObjectId, boolean showDefaultPlaces) {
        Intent intent = new Intent(context, PlaceMapActivity.class);
        intent.putExtra(BUNDLE_PLACE_ID, placeObjectId);
        intent.putExtra(BUNDLE_SHOW_DEFAULT_PLACES, showDefaultPlaces);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        mPicasso = Picasso.with(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_activity_fragment_host));
        getSupportActionBar().setTitle(R.string.drawer_map);
        setShowUpAsHome(getSupportActionBar());
        // Only on first creation; after a recreation the restored MapFragment is reused, with the
        // arguments it was first given.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fl_activity_fragment_host_container,
                    MapFragment.getInstance(getIntent().getStringExtra(BUNDLE_PLACE_ID),
                            getIntent().getBooleanExtra(BUNDLE_SHOW_DEFAULT_PLACES, false))).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }
}
