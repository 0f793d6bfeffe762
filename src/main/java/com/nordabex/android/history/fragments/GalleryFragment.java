/*
 * Displays one full-size image, either a stored photo looked up by id or a selfie address,
 * depending on the arguments set by getInstance. onAttach takes a Picasso instance and a photo
 * listener from the host activity, which must implement both interfaces. onActivityCreated then
 * reads the arguments and picks the image source. A found photo is drawn and also reported back to
 * the activity, and both paths draw into the same bound image view, fitted and centered.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.PhotoAvailabilityListener;
import com.nordabex.android.history.models.Photo;

public class GalleryFragment extends Fragment {
    public static final String BASIC_TAG = GalleryFragment.class.getName();
    /**
     * Argument keys for the two image sources. Either value may be null, and a non-null photo id
     * takes priority over the selfie address.
     */
    private static final String BUNDLE_PHOTO_ID = "photo_id";
    private static final String BUNDLE_SELFIE_URL = "selfie_url";
    @Bind(R.id.iv_fragment_gallery)
    ImageView iv;
    private String mPhotoId;
    private String mSelfieUrl;
    private Picasso mPicasso;
    private PhotoAvailabilityListener mCallback;

    /**
     * Stores the values in a Bundle rather than in constructor fields so the system can restore
     * them when it recreates the fragment.
     */
    public static GalleryFragment getInstance(final String photoId, final String selfieUrl) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_PHOTO_ID, photoId);
        args.putString(BUNDLE_SELFIE_URL, selfieUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mPicasso = ((GotPicasso) activity).getPicasso();
            mCallback = (PhotoAvailabilityListener) activity;
        } catch (ClassCastException e) {
            // Rethrows the cast failure with a message naming both interfaces the host must
            // implement.
            throw new ClassCastException(activity.toString() + " must implement " + GotPicasso.class.getName() + " and " + PhotoAvailabilityListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArgs();
        // When a photo id is present, the photo is loaded from the local store. Otherwise the
        // selfie address is drawn, or the placeholder if that is null too.
        if (mPhotoId != null) {
            getPhotoFromDb();
        } else {
            drawSelfie();
        }
    }

    private void initArgs() {
        Bundle args = getArguments();
        mPhotoId = args.getString(BUNDLE_PHOTO_ID);
        mSelfieUrl = args.getString(BUNDLE_SELFIE_URL);
    }

    private void getPhotoFromDb() {
        ParseQuery<Photo> query = Photo.getQuery();
        // Queries only the on-device store, not the server.
        query.fromLocalDatastore();
        query.getInBackground(mPhotoId, new GetCallback<Photo>() {
            @Override
            public void done(Photo photo, ParseException e) {
                // If no photo comes back, nothing is drawn and the listener is not told.
                if (photo != null) {
                    drawPhoto(photo);
                    mCallback.onPhotoAvailable(photo.getObjectId(), photo);
                }
            }
        });
    }

    private void drawPhoto(Photo photo) {
        // A missing image address falls back to the bundled placeholder.
        if (photo == null || photo.getImage().getUrl() == null) {
            // RGB_565 uses two bytes per pixel instead of four, which halves the bitmap's memory.
            mPicasso.load(R.drawable.nordabex_placeholder).fit().centerInside().config(Bitmap.Config.RGB_565).into(iv);
        } else {
            mPicasso.load(photo.getImage().getUrl())
                    .fit()
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .into(iv);
        }
    }

    private void drawSelfie() {
        if (mSelfieUrl == null) {
            mPicasso.load(R.drawable.nordabex_placeholder).fit().centerInside().config(Bitmap.Config.RGB_565).into(iv);
        } else {
            mPicasso.load(mSelfieUrl)
                    .fit()
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .into(iv);
        }
    }
}
