/*
 * Assigns the activity's single toolbar field from the layout on bind, failing if the id is
 * missing, and sets it back to null on unbind.
 */
package com.nordabex.android.history.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class ShowPlaceOnMapActivity$$ViewBinder<T extends ShowPlaceOnMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_show_place_on_map, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_show_place_on_map, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
