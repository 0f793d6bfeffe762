/*
 * Connects a HeaderHolder to its row view: bind finds tv_item_album_sponsor_name in source, casts
 * it and stores it in tvSponsorName, and unbind clears that field.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class SponsorsRecyclerView$SponsorAdapter$HeaderHolder$$ViewBinder<T extends SponsorsRecyclerView.SponsorAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field name if the id is absent from the row.
    view = finder.findRequiredView(source, R.id.tv_item_album_sponsor_name, "field 'tvSponsorName'");
    target.tvSponsorName = finder.castView(view, R.id.tv_item_album_sponsor_name, "field 'tvSponsorName'");
  }

  @Override
  public void unbind(T target) {
    target.tvSponsorName = null;
  }
}
