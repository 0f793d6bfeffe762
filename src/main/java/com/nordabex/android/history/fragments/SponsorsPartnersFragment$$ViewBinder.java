/*
 * Binds the sponsors fragment's list, progress view and empty-text fields to views found by id in
 * the given source, and sets them back to null on unbind. bind must run before those fields are
 * used.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class SponsorsPartnersFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.SponsorsPartnersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking this id fails here with the quoted field name
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.rv_fragment_sponsors_partners, "field 'rvSponsors'");
    target.rvSponsors = finder.castView(view, R.id.rv_fragment_sponsors_partners, "field 'rvSponsors'");
    view = finder.findRequiredView(source, R.id.pv_fragment_sponsors_partners, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_fragment_sponsors_partners, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_sponsors_partners_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_sponsors_partners_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.rvSponsors = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
