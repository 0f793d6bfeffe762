/*
 * Shows one snap filter image that fills its container. getInstance stores the filter enum by name
 * in the arguments bundle, and onActivityCreated turns it back into the enum and loads its image.
 * onAttach gets the Picasso instance from the host activity, which must implement GotPicasso.
 * onCreateView builds the ImageView before the load targets it.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.nordabex.android.history.enums.SnapFilterEnum;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.utils.Util;

public class SnapFilterFragment extends Fragment {

    public static final String BASIC_TAG = SnapFilterFragment.class.getName();

    private static final String BUNDLE_FILTER = "filter";

    private SnapFilterEnum mFilter;
    private Picasso mPicasso;

    ImageView iv;

    public static SnapFilterFragment getInstance(SnapFilterEnum filter) {
        SnapFilterFragment fragment = new SnapFilterFragment();

        Bundle bundle = new Bundle();
        // The enum is stored by its name(), and initArgs turns it back with valueOf.
        bundle.putString(BUNDLE_FILTER, filter.name());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ImageView is built in code with MATCH_PARENT in both directions, so it fills the
        // container.
        iv = new ImageView(container.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        iv.setLayoutParams(params);
        return iv;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that doesn't implement GotPicasso fails this cast, and the exception is
            // rethrown naming the interface.
            mPicasso = ((GotPicasso)activity).getPicasso();
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    +" must implement "+ GotPicasso.class.getName());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArgs();
        loadImage();
    }

    private void initArgs() {
        // valueOf throws IllegalArgumentException for a name that isn't a SnapFilterEnum constant.
        mFilter = SnapFilterEnum.valueOf(getArguments().getString(BUNDLE_FILTER));
    }

    private void loadImage() {
        // A filter without a path leaves the ImageView empty.
        if (Util.isStringNotNull(mFilter.getAbsolutePath())) {
            mPicasso.load(mFilter.getAbsolutePath()).fit().into(iv);
        }
    }

    /**
     * Returns null until onActivityCreated has run initArgs.
     */
    public SnapFilterEnum getFilter() {
        return mFilter;
    }

}
