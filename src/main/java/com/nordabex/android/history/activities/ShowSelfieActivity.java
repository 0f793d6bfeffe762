/*
 * Shows a swipeable pager of selfie images, with a share action in the toolbar and an "n of m"
 * counter; the URLs and the starting index come from the launching intent. onCreate binds the
 * views, reads the extras, takes the Picasso instance and the starting URL, and registers itself
 * as page listener. It then builds the toolbar, pager and counter, each step using what the
 * earlier ones set. Every page selection updates both the counter and mCurrentImageUrl, which the
 * share item sends. The activity also hands out its Picasso through getPicasso and stores photos
 * reported via onPhotoAvailable by id.
 */
package com.nordabex.android.history.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.GalleryFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.PhotoAvailabilityListener;
import com.nordabex.android.history.models.Photo;
import com.nordabex.android.history.utils.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowSelfieActivity extends AActivity implements ViewPager.OnPageChangeListener, GotPicasso, PhotoAvailabilityListener {
    public final static String BASIC_TAG = ShowSelfieActivity.class.getName();
    public final static String BUNDLE_CURRENT_POSITION = "current_position";
    public final static String BUNDLE_SELFIE_URLS = "selfie_urls";

    @Bind(R.id.toolbar_activity_show_selfie)
    Toolbar toolbar;
    @Bind(R.id.vp_activity_show_selfie)
    ViewPager vp;
    @Bind(R.id.tv_activity_show_selfie_counter)
    TextView tvCounter;


    private SelfieAdapter mAdapter;
    private Picasso mPicasso;
    private int mCurrentPosition;
    /**
     * URL of the page now shown; set from the starting index, replaced on each page selection, and
     * the only input of the share action.
     */
    private String mCurrentImageUrl;
    private ArrayList<String> mSelfieUrls;
    /**
     * Photos reported through onPhotoAvailable, keyed by photo id; a repeated id replaces the
     * earlier photo.
     */
    private Map<String, Photo> mPhotoMap = new HashMap<>();

    /**
     * Builds the launch intent; currentPosition must be a valid index into selfieUrls, since
     * initVariables reads that element directly.
     */
    public static Intent getIntent(Context context, ArrayList<String> selfieUrls, int currentPosition) {
        Intent intent = new Intent(context, ShowSelfieActivity.class);
        intent.putExtra(BUNDLE_SELFIE_URLS, selfieUrls);
        intent.putExtra(BUNDLE_CURRENT_POSITION, currentPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_selfie);
        ButterKnife.bind(this);

        // initExtras must run before initVariables, which indexes the URL list, and setupViewPager
        // inside setUiSettings must run before the counter is written, since the counter reads the
        // adapter's count.
        initExtras();
        initVariables();
        initListeners();
        setUiSettings();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Shares only once a current URL is set; the item still counts as handled when nothing
            // is shared.
            case R.id.menu_share:
                if (mCurrentImageUrl != null) {
                    Intent shareIntent = IntentUtil.getShareIntent(mCurrentImageUrl);
                    startActivity(shareIntent);
                }
                break;

            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    private void initExtras() {
        mSelfieUrls = getIntent().getStringArrayListExtra(BUNDLE_SELFIE_URLS);
        // A missing position extra falls back to index 0.
        mCurrentPosition = getIntent().getIntExtra(BUNDLE_CURRENT_POSITION, 0);
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
        mCurrentImageUrl = mSelfieUrls.get(mCurrentPosition);
    }

    private void initListeners() {
        vp.addOnPageChangeListener(this);
    }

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
        mAdapter = new SelfieAdapter(mSelfieUrls);
        vp.setAdapter(mAdapter);
        vp.setCurrentItem(mCurrentPosition, true);
    }

    private void setupViews() {
        // Shows a 1-based position: starting at index 2 with 5 URLs gives "3 of 5".
        tvCounter.setText(String.format("%d of %d", mCurrentPosition + 1, mAdapter.getCount()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same 1-based format as setupViews: selecting position 0 of 4 pages shows "1 of 4".
        tvCounter.setText(String.format("%d of %d", position + 1, mAdapter.getCount()));
        mCurrentImageUrl = mSelfieUrls.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }

    @Override
    public void onPhotoAvailable(String photoId, Photo photo) {
        mPhotoMap.put(photoId, photo);
    }

    /**
     * Inner class so it can use the activity's framework fragment manager; the state pager adapter
     * creates a GalleryFragment per page on demand and may destroy off-screen ones while keeping
     * their saved state.
     */
    public class SelfieAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> selfieImageUrls;

        public SelfieAdapter(ArrayList<String> selfieImageUrls) {
            super(getFragmentManager());
            this.selfieImageUrls = selfieImageUrls;
        }

        @Override
        public Fragment getItem(int position) {
            return GalleryFragment.getInstance(null, selfieImageUrls.get(position));
        }

        @Override
        public int getCount() {
            return selfieImageUrls.size();
        }
    }
}
