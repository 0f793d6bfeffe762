/*
 * Runs a pager of four fixed fragment pages with a dots indicator and loads the FFmpeg binary when
 * it starts. onCreate inflates the layout, binds the views, registers the activity as page
 * listener, installs the adapter at mCurrentPosition and then starts the binary load. Each page
 * selection moves the selected dot and sends an analytics screen view. onLocaleChanged rebuilds
 * every page and moves one page forward. The single Picasso instance created in onCreate is handed
 * out through getPicasso.
 */
package com.nordabex.android.history.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.ChooseLanguageFragment;
import com.nordabex.android.history.fragments.SplashFragment;
import com.nordabex.android.history.fragments.TakeSnapFragment;
import com.nordabex.android.history.fragments.TakeTourFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.LocaleChangeCallback;
import com.nordabex.android.history.ui.DotsView;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

public class WizardActivity extends AActivity implements ViewPager.OnPageChangeListener, GotPicasso, LocaleChangeCallback {
    public static final String BASIC_TAG = WizardActivity.class.getName();
    private static final String BUNDLE_STATE_POSITION = "state_position";

    /**
     * Serves both as the adapter's page count and as the dot count, so it must match the four
     * cases in getItem.
     */
    private static final int VIEWPAGER_ITEM_SIZE = 4;
    private static final int WIZARD_SPLASH_SCREEN = 0;
    private static final int WIZARD_CHOOSE_LANGUAGE = 1;
    private static final int WIZARD_TAKE_TOUR = 2;
    private static final int WIZARD_TAKE_SNAP = 3;

    @Bind(R.id.vp_activity_wizard) ViewPager vp;
    @Bind(R.id.dots_v_activity_wizard) DotsView dotsView;

    private WizardScreenAdapter mAdapter;
    /**
     * Nothing shown assigns this field, so it stays 0 and onCreate opens the pager on the splash
     * page.
     */
    private int mCurrentPosition;
    private Picasso mPicasso;

    /***********************************************
     * O V E R R I D E D  M E T H O D S  F R O M  |
     *  A C T I V I T Y                            |
     ***********************************************/

    public static Intent getIntent(Context context) {
        return new Intent(context, WizardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wizard);

        initVariables();
        // Must run before initListeners and setAdapter, because vp and dotsView stay null until
        // they are bound.
        ButterKnife.bind(this);
        initListeners();
        setAdapter(mCurrentPosition);
        initFfmpeg();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
    }

    private void initListeners() {
        vp.addOnPageChangeListener(this);
    }

    /**
     * Builds a fresh adapter over the framework FragmentManager, then sizes the dots to four and
     * selects the given position. For example, a position of 0 selects the first page and the
     * first dot.
     */
    private void setAdapter(int currentPosition) {
        mAdapter = new WizardScreenAdapter(getFragmentManager());
        vp.setAdapter(mAdapter);
        vp.setCurrentItem(currentPosition, true);
        dotsView.setDots(VIEWPAGER_ITEM_SIZE);
        dotsView.setSelectedPosition(currentPosition);
    }

    /*************************************
     * V I E W  P A G E R  L I S T E N E R
     *************************************/

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        dotsView.setSelectedPosition(position);
        // The screen name comes from a format string filled with a 1-based index, so page index 2
        // is reported as screen 3.
        getTracker().setScreenName(String.format(getString(R.string.analytics_wizard_screens), position + 1));
        // The hit is sent with whatever screen name the tracker was just given.
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /***************************************
     * P I C A S S O  L I S T E N E R
     ***************************************/

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }

    /***************************************
     * LOCALE LISTENER
     ***************************************/

    @Override
    public void onLocaleChanged() {
        // mAdapter is null until setAdapter has run in onCreate, and then this callback does
        // nothing.
        if (mAdapter != null) {
            // Because getItemPosition always returns POSITION_NONE, this makes the pager drop
            // every page fragment and request new ones from getItem.
            mAdapter.notifyDataSetChanged();
            // Moves one page forward after the rebuild, for example from page 1 (language choice)
            // to page 2.
            vp.setCurrentItem(vp.getCurrentItem() + 1, true);
        }
    }

    /**********************************************
     * F F M P E G
     **********************************************/

    private void initFfmpeg() {
        String TAG = Util.stringsToPath(BASIC_TAG, "initFfmpeg");

        LogUtil.log(TAG, "is called");
        FFmpeg ffmpeg = FFmpeg.getInstance(this);

        try {
            // All four handler callbacks only log, so a failed load changes nothing else in this
            // activity.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                    LogUtil.log(TAG, "onStart");
                }

                @Override
                public void onFailure() {
                    LogUtil.log(TAG, "onFailure");
                }

                @Override
                public void onSuccess() {
                    LogUtil.log(TAG, "onSuccess");
                }

                @Override
                public void onFinish() {
                    LogUtil.log(TAG, "onFinish");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
            e.printStackTrace();
        }
    }

    /***************************************
     * W I Z A R D  S C R E E N S  A D A P T E R  |
     ***************************************/

    public static class WizardScreenAdapter extends FragmentStatePagerAdapter {

        public WizardScreenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps each of the four position constants to its fragment, and any other position
            // gives null.
            Fragment result;

            switch (position) {
                case WIZARD_SPLASH_SCREEN:
                    result = SplashFragment.getInstance();
                    break;
                case WIZARD_CHOOSE_LANGUAGE:
                    result = ChooseLanguageFragment.getInstance();
                    break;
                case WIZARD_TAKE_TOUR:
                    result = TakeTourFragment.getInstance();
                    break;
                case WIZARD_TAKE_SNAP:
                    result = TakeSnapFragment.getInstance();
                    break;
                default:
                    result = null;
            }

            return result;
        }

        @Override
        public int getCount() {
            // The count is fixed at VIEWPAGER_ITEM_SIZE, so getItem is only asked for positions 0
            // to 3.
            return VIEWPAGER_ITEM_SIZE;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone is what lets notifyDataSetChanged in onLocaleChanged
            // recreate all pages instead of keeping the existing ones.
            return POSITION_NONE;
        }
    }
}
