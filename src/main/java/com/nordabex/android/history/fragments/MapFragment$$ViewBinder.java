/*
 * Binds the four view fields that MapFragment declares with @Bind: bind looks up each view in
 * source by its id and casts it into the matching field of target, and unbind sets the same four
 * fields back to null.
 */
package com.nordabex.android.history.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qozix.tileview.TileView;
import com.rey.material.widget.FloatingActionButton;
import com.nordabex.android.history.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MapFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.MapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted field name
    // identifies which field could not be bound.
    view = finder.findRequiredView(source, R.id.tile_v_fragment_map, "field 'tileView'");
    target.tileView = finder.castView(view, R.id.tile_v_fragment_map, "field 'tileView'");
    view = finder.findRequiredView(source, R.id.fab_fragment_map_filter, "field 'fabFilter'");
    target.fabFilter = finder.castView(view, R.id.fab_fragment_map_filter, "field 'fabFilter'");
    view = finder.findRequiredView(source, R.id.fab_fragment_map_my_location, "field 'fabMyLocation'");
    target.fabMyLocation = finder.castView(view, R.id.fab_fragment_map_my_location, "field 'fabMyLocation'");
    view = finder.findRequiredView(source, R.id.vp_fragment_map_info, "field 'vpInfo'");
    target.vpInfo = finder.castView(view, R.id.vp_fragment_map_info, "field 'vpInfo'");
  }

  /**
   * Clearing the fields drops the fragment's references to the views of the layout it was bound
   * to.
   */
  @Override public void unbind(T target) {
    target.tileView = null;
    target.fabFilter = null;
    target.fabMyLocation = null;
    target.vpInfo = null;
  }
}
