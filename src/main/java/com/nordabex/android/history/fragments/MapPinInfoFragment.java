/*
 * Shows a card with the title, description and cover image of one place, fetched by its id.
 * getInstance stores the id in the arguments and onCreateView binds the views. onActivityCreated
 * then reads the id and the current language, adjusts the card and starts an asynchronous query
 * whose callback fills the views. The hosting activity supplies the Picasso instance used for the
 * image, so it must implement GotPicasso.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.CompatibilityUtil;
import com.nordabex.android.history.utils.Util;

public class MapPinInfoFragment
        extends Fragment
{

    public static final String BASIC_TAG = MapPinInfoFragment.class.getName();
    private static final String BUNDLE_PLACE_ID = "place_id";

    @Bind(R.id.cv_fragment_map_pin_info)
    CardView      cv;
    @Bind(R.id.iv_fragment_map_pin_info)
    ImageView     ivPhoto;
    @Bind(R.id.tv_fragment_map_pin_info_title)
    TextView      tvTitle;
    @Bind(R.id.tv_fragment_map_pin_info_descr)
    TextView      tvDescr;
    private Picasso mPicasso;
    private String  mPlaceId;
    /**
     * Language locale read once in onActivityCreated and passed to the place getters, so the title
     * and description come in that language.
     */
    private String  mCurrLocale;

    public static MapPinInfoFragment getInstance(String placeId)
    {
        MapPinInfoFragment fragment = new MapPinInfoFragment();
        //Set args
        Bundle args = new Bundle();
        args.putString(BUNDLE_PLACE_ID, placeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_map_pin_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Fails at attach time if the activity lacks GotPicasso, rethrowing with a message
            // that names the required interface.
            mPicasso = ((GotPicasso) activity).getPicasso();
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement " + GotPicasso.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initArgs and initVariables must run before loadData, whose callback reads
        // mPlaceId and mCurrLocale. setUiSettings relies on cv having been bound in onCreateView,
        // which runs earlier in the lifecycle.
        initArgs();
        initVariables();
        setUiSettings();
        loadData();
    }

    private void initArgs()
    {
        mPlaceId = getArguments().getString(BUNDLE_PLACE_ID);
    }

    private void initVariables()
    {
        mCurrLocale = AppPreferences.getLanguageLocale(getActivity());
    }

    private void setUiSettings()
    {
        // Before Lollipop, CardView pads its content to keep it off the rounded corners; turning
        // that off lets the photo reach the card edges.
        if (!CompatibilityUtil.hasLollipopApi())
        {
            cv.setPreventCornerOverlap(false);
        }
    }

    private void loadData()
    {
        ParseQuery<Place> query = Place.getQuery();
        query.getInBackground(mPlaceId, new GetCallback<Place>()
        {
            @Override
            public void done(Place object, ParseException e)
            {
                // A failed lookup is only printed, and the views keep whatever the layout shows.
                if (e != null)
                {
                    e.printStackTrace();
                }
                else
                {
                    // The fetch returns later, so the views are touched only if the fragment's
                    // activity is still alive.
                    if (Util.isActivityAlive(MapPinInfoFragment.this))
                    {
                        tvTitle.setText(object.getName(mCurrLocale));
                        tvDescr.setText(object.getDescription(mCurrLocale));
                        // The image is resized to a square of this many pixels and center-cropped.
                        // For example, a 200 px size turns an 800x600 cover into 200x200 with the
                        // sides trimmed.
                        int imageSize = getResources().getDimensionPixelSize(R.dimen.image_size_map_pin_info);
                        ParseFile cover = object.getCoverImg();
                        if (cover != null)
                        {
                            mPicasso.load(cover.getUrl())
                                    .resize(imageSize, imageSize)
                                    .centerCrop()
                                    .placeholder(R.drawable.nordabex_placeholder)
                                    .into(ivPhoto);
                        }
                        else
                        {
                            // Without a cover, the placeholder itself is loaded at the same size
                            // and crop, so the card looks the same as in the image case.
                            mPicasso.load(R.drawable.nordabex_placeholder)
                                    .resize(imageSize, imageSize)
                                    .centerCrop()
                                    .into(ivPhoto);
                        }
                    }
                }
            }
        });
    }
}
