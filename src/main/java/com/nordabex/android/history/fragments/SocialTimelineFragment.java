/*
 * Inflates a layout with two containers and places the Facebook child fragment in one and the
 * Instagram child fragment in the other, in a single transaction.
 */
package com.nordabex.android.history.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordabex.android.history.R;

/**
 * Shows the Facebook page above the Instagram page.
 */
public class SocialTimelineFragment extends Fragment {

    public static final String BASIC_TAG = SocialTimelineFragment.class.getName();

    public static SocialTimelineFragment getInstance() {
        return new SocialTimelineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_timeline, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the children only on first creation. After a restore, the child fragment manager
        // brings both back by itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_social_timeline_facebook, FacebookFragment.getInstance())
                    .add(R.id.fl_fragment_social_timeline_instagram, InstagramFragment.getInstance())
                    .commit();
        }
    }
}
