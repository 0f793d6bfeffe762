/*
 * Binds PlaceDetailsActivity's toolbar and progress view through ButterKnife's Finder. Each view
 * is looked up as required and cast to its field's type, and a missing or wrongly typed view stops
 * the bind.
 */
package com.nordabex.android.history.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;

public class PlaceDetailsActivity$$ViewBinder<T extends PlaceDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_activity_place_details, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_place_details, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.pv_activity_place_details, "field 'pv'");
    target.pv = (ProgressView) finder.castView(view, R.id.pv_activity_place_details, "field 'pv'");
  }

  /**
   * Clears both bound fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pv = null;
  }
}
