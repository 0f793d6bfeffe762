/*
 * Assigns MapPinView's mask image, cover image and number text fields from views found by id in
 * source, failing on any missing id, and casts each to its field type; unbind nulls the three
 * fields. MapPinView runs this through ButterKnife.bind right after inflating view_map_pin into
 * itself.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class MapPinView$$ViewBinder<T extends MapPinView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_view_map_pin_mask, "field 'ivMask'");
    target.ivMask = finder.castView(view, R.id.iv_view_map_pin_mask, "field 'ivMask'");
    view = finder.findRequiredView(source, R.id.iv_view_map_pin_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_view_map_pin_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_view_map_pin_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_view_map_pin_number, "field 'tvNumber'");
  }

  @Override public void unbind(T target) {
    target.ivMask = null;
    target.ivCover = null;
    target.tvNumber = null;
  }
}
