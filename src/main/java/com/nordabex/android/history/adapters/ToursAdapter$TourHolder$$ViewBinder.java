/*
 * Binds the five views of a tour card (the CardView, its inner RelativeLayout, the ImageView and
 * the title and subtitle TextViews) into a TourHolder's fields, and nulls them all on unbind so
 * the holder no longer references its views.
 */
package com.nordabex.android.history.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class ToursAdapter$TourHolder$$ViewBinder<T extends ToursAdapter.TourHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: an id missing from the layout throws at that field, named in the
    // message, before any later field is set.
    view = finder.findRequiredView(source, R.id.cv_item_tour, "field 'cv'");
    target.cv = finder.castView(view, R.id.cv_item_tour, "field 'cv'");
    view = finder.findRequiredView(source, R.id.rl_item_tour, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl_item_tour, "field 'rl'");
    view = finder.findRequiredView(source, R.id.iv_item_tour, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_tour, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_tour_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_tour_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_tour_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_item_tour_subtitle, "field 'tvSubtitle'");
  }

  @Override public void unbind(T target) {
    target.cv = null;
    target.rl = null;
    target.iv = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
