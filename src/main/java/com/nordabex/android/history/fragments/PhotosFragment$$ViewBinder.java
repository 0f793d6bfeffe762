/*
 * Binds the three views PhotosFragment needs from the inflated layout into its fields, and clears
 * them again. findRequiredView fails with an error naming the field when an id is absent, and
 * castView fails the same way when the view has the wrong type. unbind nulls every bound field so
 * the fragment keeps no view references after its views are gone.
 */
package com.nordabex.android.history.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.AlbumsRecyclerView;

public class PhotosFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.PhotosFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a cast into the field's type; source is the root view passed to
   * ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fragment_photos, "field 'rvAlbums'");
    target.rvAlbums = (AlbumsRecyclerView) finder.castView(view, R.id.rv_fragment_photos, "field 'rvAlbums'");
    view = finder.findRequiredView(source, R.id.pv_fragment_photos, "field 'pv'");
    target.pv = (ProgressView) finder.castView(view, R.id.pv_fragment_photos, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_photos_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_fragment_photos_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.rvAlbums = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
