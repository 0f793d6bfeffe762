/*
 * Binds MapFilterActivity's toolbar and place list to their views through ButterKnife's Finder,
 * and clears both fields again on unbind. Each view is looked up as required and then cast to the
 * field's type, so a missing or wrongly typed view stops the bind.
 */
package com.nordabex.android.history.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class MapFilterActivity$$ViewBinder<T extends MapFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_activity_map_filter, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_map_filter, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.rv_activity_map_filter, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv_activity_map_filter, "field 'rv'");
  }

  /**
   * Nulls the same two fields that bind filled, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.rv = null;
  }
}
