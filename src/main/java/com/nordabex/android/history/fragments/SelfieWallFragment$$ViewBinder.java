/*
 * Connects the four view fields of a SelfieWallFragment to views in its inflated layout, and later
 * clears them. bind finds each view by resource id and casts it to the field's type; the quoted
 * field name is the description passed with each lookup. unbind releases the views.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class SelfieWallFragment$$ViewBinder<T extends SelfieWallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fragment_selfie_wall, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_selfie_wall, "field 'rv'");
    view = finder.findRequiredView(source, R.id.fab_fragment_selfie_wall_take_selfie, "field 'fabTakeSelfie'");
    target.fabTakeSelfie = finder.castView(view, R.id.fab_fragment_selfie_wall_take_selfie, "field 'fabTakeSelfie'");
    view = finder.findRequiredView(source, R.id.pv_fragment_selfie_wall, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_fragment_selfie_wall, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_selfie_wall_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_selfie_wall_empty, "field 'tvEmpty'");
  }

  /**
   * Sets the same four fields that bind filled back to null, so the fragment stops holding the
   * views.
   */
  @Override public void unbind(T target) {
    target.rv = null;
    target.fabTakeSelfie = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
