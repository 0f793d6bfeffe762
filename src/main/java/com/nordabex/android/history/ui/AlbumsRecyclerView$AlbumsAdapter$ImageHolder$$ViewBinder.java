/*
 * Binds ImageHolder's iv field to the album image view found by id in source, failing if it is
 * missing; unbind sets iv back to null to release the view.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class AlbumsRecyclerView$AlbumsAdapter$ImageHolder$$ViewBinder<T extends AlbumsRecyclerView.AlbumsAdapter.ImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_album, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_album, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
