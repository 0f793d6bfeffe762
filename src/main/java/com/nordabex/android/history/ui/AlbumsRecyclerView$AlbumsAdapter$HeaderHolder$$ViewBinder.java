/*
 * Binds HeaderHolder's album name field: bind finds the header-name view by id in source, failing
 * if it is absent, and casts it into tvAlbumName; unbind clears the field so the holder no longer
 * references the view.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class AlbumsRecyclerView$AlbumsAdapter$HeaderHolder$$ViewBinder<T extends AlbumsRecyclerView.AlbumsAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_album_header_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_item_album_header_name, "field 'tvAlbumName'");
  }

  @Override public void unbind(T target) {
    target.tvAlbumName = null;
  }
}
