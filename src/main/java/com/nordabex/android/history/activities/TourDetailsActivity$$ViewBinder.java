/*
 * Binds the six view fields of a TourDetailsActivity to views looked up by id in the given source,
 * and clears them again. bind finds each view with findRequiredView and then casts it to the
 * field's declared type with castView. unbind nulls the same six fields that bind filled.
 */
package com.nordabex.android.history.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;

public class TourDetailsActivity$$ViewBinder<T extends TourDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar_activity_tour_details, "field 'toolbar'");
    // castView fits the found View to the field's type, here Toolbar, and uses the same id and
    // description if the cast fails.
    target.toolbar = finder.castView(view, R.id.toolbar_activity_tour_details, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.vp_tour_details_places, "field 'vpPlaces'");
    target.vpPlaces = finder.castView(view, R.id.vp_tour_details_places, "field 'vpPlaces'");
    view = finder.findRequiredView(source, R.id.tv_activity_tour_details_current_page, "field 'tvCurrentPage'");
    target.tvCurrentPage = finder.castView(view, R.id.tv_activity_tour_details_current_page, "field 'tvCurrentPage'");
    view = finder.findRequiredView(source, R.id.tv_activity_tour_details_total_pages, "field 'tvTotalPages'");
    target.tvTotalPages = finder.castView(view, R.id.tv_activity_tour_details_total_pages, "field 'tvTotalPages'");
    view = finder.findRequiredView(source, R.id.pv_activity_tour, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_tour, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_activity_tour_details_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_activity_tour_details_empty, "field 'tvEmpty'");
  }

  /**
   * Each field that bind assigned is reset here, so the target keeps no references to the views
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.vpPlaces = null;
    target.tvCurrentPage = null;
    target.tvTotalPages = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
