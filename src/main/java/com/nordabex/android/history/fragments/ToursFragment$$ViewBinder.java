/*
 * Binds the tours fragment's list, progress view and empty-text fields to views found by id in the
 * source, and unbind nulls them again. Every lookup is required and every view is cast to its
 * field's type.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class ToursFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.ToursFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fragment_tours, "field 'rvTours'");
    target.rvTours = finder.castView(view, R.id.rv_fragment_tours, "field 'rvTours'");
    view = finder.findRequiredView(source, R.id.pv_fragment_tours, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_fragment_tours, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_tours_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_tours_empty, "field 'tvEmpty'");
  }

  /**
   * After unbind, any code reaching rvTours, pv or tvEmpty sees null, so the fragment no longer
   * holds on to its views.
   */
  @Override public void unbind(T target) {
    target.rvTours = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
