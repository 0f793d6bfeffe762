/*
 * Binds the photo holder's single image field to the iv_item_photo view of an item layout and
 * clears it on unbind; PhotoHolder's constructor relies on the field being set before it resizes
 * the image.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class SelfiesRecyclerView$Adapter$PhotoHolder$$ViewBinder<T extends SelfiesRecyclerView.Adapter.PhotoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_photo, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_photo, "field 'iv'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
  }
}
