/*
 * Connects an ImageHolder to its row view: bind finds iv_item_sponsor and tv_item_sponsor_name in
 * source, casts each to its field's type and stores it, and unbind nulls both fields.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class SponsorsRecyclerView$SponsorAdapter$ImageHolder$$ViewBinder<T extends SponsorsRecyclerView.SponsorAdapter.ImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if its id is absent; the local view is
    // reused for the second lookup.
    view = finder.findRequiredView(source, R.id.iv_item_sponsor, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_sponsor, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_sponsor_name, "field 'tvSponsorName'");
    target.tvSponsorName = finder.castView(view, R.id.tv_item_sponsor_name, "field 'tvSponsorName'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
    target.tvSponsorName = null;
  }
}
