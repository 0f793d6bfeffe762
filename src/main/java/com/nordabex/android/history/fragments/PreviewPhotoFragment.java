/*
 * Shows one image file from local storage in a full-size ImageView built in code, loaded through
 * the host's Picasso. attachFragment is the entry point: in a single transaction it removes any
 * preview already tagged BASIC_TAG and adds a new one under parentId. The file path travels in the
 * arguments. onAttach takes Picasso, onCreateView builds the view, and onActivityCreated reads the
 * path and starts the load.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.io.File;

public class PreviewPhotoFragment extends Fragment {

  public static final String BASIC_TAG = PreviewPhotoFragment.class.getName();
  private static final String BUNDLE_PHOTO_FILE_PATH = "photo_file_path";
  private Picasso mPicasso;
  private String mPhotoFilePath;

  ImageView iv;

  public static PreviewPhotoFragment getInstance(String photoFilePath) {
    PreviewPhotoFragment f = new PreviewPhotoFragment();
    Bundle b = new Bundle();
    b.putString(BUNDLE_PHOTO_FILE_PATH, photoFilePath);
    f.setArguments(b);
    return f;
  }

  public static PreviewPhotoFragment attachFragment(FragmentManager fragmentManager,
      int parentId, String photoFilePath) {
    PreviewPhotoFragment fragment =
        (PreviewPhotoFragment) fragmentManager.findFragmentByTag(BASIC_TAG);
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // Removing and adding in one transaction replaces an earlier preview instead of stacking a
    // second one under the same tag.
    if (fragment != null) {
      fragmentTransaction.remove(fragment);
    }
    fragment = PreviewPhotoFragment.getInstance(photoFilePath);
    fragmentTransaction.add(parentId, fragment, BASIC_TAG);
    // commit only schedules the transaction, so the returned fragment may not be attached yet.
    fragmentTransaction.commit();
    return fragment;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The view takes its context from container, so a parent view is needed; add with parentId
    // supplies one.
    iv = new ImageView(container.getContext());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    iv.setLayoutParams(params);
    // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
    iv.setScaleType(ImageView.ScaleType.FIT_XY);

    return iv;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mPicasso = ((GotPicasso) activity).getPicasso();
    } catch (ClassCastException e) {
      throw new ClassCastException(
          activity.toString() + " must implement " + GotPicasso.class.getName());
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The path must be read before loadImage uses it.
    initArgs();
    loadImage();
  }

  private void initArgs() {
    final String TAG = Util.stringsToPath(BASIC_TAG, "initArgs");
    mPhotoFilePath = getArguments().getString(BUNDLE_PHOTO_FILE_PATH);
    LogUtil.log(TAG, String.format("mPhotoFilePath: %s", mPhotoFilePath));
  }

  private void loadImage() {
    if (Util.isStringNotNull(mPhotoFilePath)) {
      // fit() resizes the decoded file to the ImageView's measured size. When Util.isStringNotNull
      // rejects the path, nothing is loaded and the view stays blank.
      mPicasso.load(new File(mPhotoFilePath)).fit().into(iv);
    }
  }
}
