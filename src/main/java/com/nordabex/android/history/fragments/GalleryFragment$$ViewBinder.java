/*
 * Fills GalleryFragment's iv field from the iv_fragment_gallery view in the given source, throwing
 * an exception if that view is missing, and clears the field again in unbind.
 */
package com.nordabex.android.history.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_fragment_gallery, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_fragment_gallery, "field 'iv'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
  }
}
