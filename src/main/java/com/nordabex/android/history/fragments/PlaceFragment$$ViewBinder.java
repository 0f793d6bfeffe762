/*
 * Binds the PlaceView with id place_view_fragment_place into PlaceFragment.placeView, failing with
 * an error naming the field if it is missing or of the wrong type. unbind drops that reference.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.PlaceView;

public class PlaceFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.PlaceFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.place_view_fragment_place, "field 'placeView'");
    target.placeView = (PlaceView) finder.castView(view, R.id.place_view_fragment_place, "field 'placeView'");
  }

  @Override public void unbind(T target) {
    target.placeView = null;
  }
}
