/*
 * Shows a swipeable gallery with one GalleryFragment per Photo objectId taken from the launch
 * intent, opening at the given position. The fragments fetch their photos, get Picasso from this
 * activity through GotPicasso and report each loaded Photo through onPhotoAvailable into
 * mPhotoMap, which the share action reads. onPageSelected keeps mCurrentPosition on the visible
 * page, and both the favorite toggle and the favorite icon build their key from it. The favorite
 * key joins the gallery title and the photo id, so the same photo opened under two titles is
 * stored as two separate favorites.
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
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.GalleryFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.PhotoAvailabilityListener;
import com.nordabex.android.history.models.Photo;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.IntentUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Full screen photos by Photo objectId, opening at the given one; the current photo can be
 * favorited, under the title the gallery was opened with, and shared.
 */
public class GalleryActivity extends AActivity implements GotPicasso, PhotoAvailabilityListener, ViewPager.OnPageChangeListener {

    /**
     * Used as the analytics screen name through getScreenName.
     */
    public static final String BASIC_TAG = GalleryActivity.class.getName();
    private static final String BUNDLE_PHOTO_IDS = "photo_ids";
    private static final String BUNDLE_POSITION = "position";
    private static final String BUNDLE_TITLE = "title";

    /**
     * Filled only as fragments report their photos, so a page whose photo has not loaded yet has
     * no entry here.
     */
    private final Map<String, Photo> mPhotoMap = new HashMap<>();
    /**
     * The order of this list sets the page positions in the pager.
     */
    private ArrayList<String> mPhotoIds;
    private String mTitle;
    /**
     * Index into mPhotoIds of the visible page. It starts from the intent extra and is then
     * updated by onPageSelected.
     */
    private int mCurrentPosition;
    private Picasso mPicasso;
    /**
     * Null until onCreateOptionsMenu runs, which is why updateFavoriteIcon checks it first.
     */
    private MenuItem mFavoriteItem;

    /**
     * position is meant to be an index into photoObjectIds. title becomes both the toolbar title
     * and the first part of every favorite key.
     */
    public static Intent getIntent(Context context, ArrayList<String> photoObjectIds, int position, String title) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(BUNDLE_PHOTO_IDS, photoObjectIds);
        intent.putExtra(BUNDLE_POSITION, position);
        intent.putExtra(BUNDLE_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mPhotoIds = getIntent().getStringArrayListExtra(BUNDLE_PHOTO_IDS);
        mCurrentPosition = getIntent().getIntExtra(BUNDLE_POSITION, 0);
        mTitle = getIntent().getStringExtra(BUNDLE_TITLE);
        mPicasso = Picasso.with(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_activity_gallery));
        getSupportActionBar().setTitle(mTitle);
        setShowUpAsHome(getSupportActionBar());

        ViewPager vp = (ViewPager) findViewById(R.id.vp_activity_gallery);
        // FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves
        // the state of those it removes, so long galleries do not hold every page in memory.
        vp.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GalleryFragment.getInstance(mPhotoIds.get(position), null);
            }

            @Override
            public int getCount() {
                return mPhotoIds.size();
            }
        });
        // false jumps to the start page without a scroll animation. mCurrentPosition already holds
        // this index, so the listener is only attached afterwards.
        vp.setCurrentItem(mCurrentPosition, false);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_share, menu);
        // Relies on the favorite action being the first item of menu_favorite_share. The icon is
        // set right away for the start page.
        mFavoriteItem = menu.getItem(0);
        updateFavoriteIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_favorite:
                // PhotosFragment reads favorite photos as "album title,photo objectId".
                String entry = mTitle + "," + mPhotoIds.get(mCurrentPosition);
                // The tap toggles the entry: it adds the entry if missing and removes it if
                // present. Only the add sends an analytics event.
                if (!AppPreferences.isFavorite(this, entry, AppPreferences.KEY_FAVORITE_PHOTOS)) {
                    AppPreferences.addFavorite(this, entry, AppPreferences.KEY_FAVORITE_PHOTOS);
                    Toast.makeText(this, R.string.msg_favorite_item, Toast.LENGTH_SHORT).show();
                    getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(getString(R.string.analytics_category_action))
                            .setAction(getString(R.string.analytics_favorited_item))
                            .setLabel(String.format(getString(R.string.analytics_favorited_item_details),
                                    mPhotoIds.get(mCurrentPosition))).build());
                } else {
                    AppPreferences.removeFavorite(this, entry, AppPreferences.KEY_FAVORITE_PHOTOS);
                    Toast.makeText(this, R.string.msg_unfavorite_item, Toast.LENGTH_SHORT).show();
                }
                // Reads the stored state back from preferences, so the icon shows what was
                // actually saved.
                updateFavoriteIcon();
                return true;
            case R.id.menu_share:
                // The lookup is null until this page's fragment has reported its Photo. The tap is
                // then consumed but nothing is shared.
                Photo photo = mPhotoMap.get(mPhotoIds.get(mCurrentPosition));
                if (photo != null && photo.getImage() != null) {
                    // The shared text is msg_share_media filled with the gallery title and the
                    // full image URL.
                    String text = String.format(getString(R.string.msg_share_media), mTitle, photo.getImage().getUrl());
                    getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(getString(R.string.analytics_category_action))
                            .setAction(getString(R.string.analytics_share))
                            .setLabel(text).build());
                    startActivity(IntentUtil.getShareIntent(text));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the key exactly as the favorite handler does; if the two formats ever differ, the
     * icon will stop matching the stored favorites.
     */
    private void updateFavoriteIcon() {
        if (mFavoriteItem != null) {
            boolean isFavorite = AppPreferences.isFavorite(this,
                    mTitle + "," + mPhotoIds.get(mCurrentPosition), AppPreferences.KEY_FAVORITE_PHOTOS);
            mFavoriteItem.setIcon(isFavorite ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps favorite and share acting on the page that is now visible.
        mCurrentPosition = position;
        updateFavoriteIcon();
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
        // A later report for the same id replaces the earlier Photo.
        mPhotoMap.put(photoId, photo);
    }
}
