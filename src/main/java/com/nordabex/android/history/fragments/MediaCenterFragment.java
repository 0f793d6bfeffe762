/*
 * Shows news, photos and videos as three tabs in a ViewPager linked to a TabLayout. The
 * isFavorites flag travels in the fragment arguments and is handed to each child page, so one
 * class serves both the full view and the favorites-only view. Pages live in the child fragment
 * manager, so they belong to this fragment.
 */
package com.nordabex.android.history.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordabex.android.history.R;

/**
 * News, photos and videos in tabs; with isFavorites set, only the favorite ones.
 */
public class MediaCenterFragment extends Fragment {

    public static final String BASIC_TAG = MediaCenterFragment.class.getName();
    private static final String BUNDLE_IS_FAVORITES = "is_favorites";
    private static final int[] TAB_TITLES = {R.string.tab_news, R.string.tab_photos, R.string.tab_videos};

    /**
     * The flag goes into the arguments rather than a field, so it survives the system re-creating
     * the fragment.
     */
    public static MediaCenterFragment getInstance(boolean isFavorites) {
        MediaCenterFragment fragment = new MediaCenterFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_IS_FAVORITES, isFavorites);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_center, container, false);
        // Relies on the arguments that getInstance sets, so this fragment must be created through
        // getInstance.
        final boolean isFavorites = getArguments().getBoolean(BUNDLE_IS_FAVORITES);
        ViewPager vp = (ViewPager) view.findViewById(R.id.vp_fragment_media_center);
        vp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is news, 1 is photos, and any other position is videos. This order
                // must match TAB_TITLES.
                switch (position) {
                    case 0:
                        return NewsFragment.getInstance(isFavorites);
                    case 1:
                        return PhotosFragment.getInstance(isFavorites);
                    default:
                        return VideosFragment.getInstance(isFavorites);
                }
            }

            @Override
            public int getCount() {
                // The tab count comes from TAB_TITLES. A fourth title added without a new case
                // would fall to default and show a videos page.
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tl_fragment_media_center)).setupWithViewPager(vp);
        return view;
    }
}
