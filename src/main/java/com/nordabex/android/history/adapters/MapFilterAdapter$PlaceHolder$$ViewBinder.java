/*
 * Binds the number and name TextViews of a MapFilterAdapter place row into the holder's fields
 * while the holder is being built, and nulls both on unbind.
 */
package com.nordabex.android.history.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class MapFilterAdapter$PlaceHolder$$ViewBinder<T extends MapFilterAdapter.PlaceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both views are required; a missing id throws at that field, naming it, before any later
    // field is set.
    view = finder.findRequiredView(source, R.id.tv_item_place_number, "field 'tvPlaceNumber'");
    target.tvPlaceNumber = finder.castView(view, R.id.tv_item_place_number, "field 'tvPlaceNumber'");
    view = finder.findRequiredView(source, R.id.tv_item_place_name, "field 'tvPlaceName'");
    target.tvPlaceName = finder.castView(view, R.id.tv_item_place_name, "field 'tvPlaceName'");
  }

  @Override public void unbind(T target) {
    target.tvPlaceNumber = null;
    target.tvPlaceName = null;
  }
}
