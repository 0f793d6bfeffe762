/*
 * Binds the four views of the selfie preview screen into the activity's package-visible fields and
 * clears them again on unbind. Each view is found by resource id and cast to its field's type. The
 * quoted field name goes into ButterKnife's error message when a required view is missing.
 */
package com.nordabex.android.history.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;

public class PreviewSelfieActivity$$ViewBinder<T extends PreviewSelfieActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are bound in the order of the activity's fields. A missing id fails here, before any
   * listener in the activity is attached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_activity_preview_selfie_back, "field 'ibClose'");
    target.ibClose = finder.castView(view, R.id.ib_activity_preview_selfie_back, "field 'ibClose'");
    view = finder.findRequiredView(source, R.id.ib_activity_preview_selfie_decline, "field 'ibDecline'");
    target.ibDecline = finder.castView(view, R.id.ib_activity_preview_selfie_decline, "field 'ibDecline'");
    view = finder.findRequiredView(source, R.id.ib_activity_preview_selfie_accept, "field 'ibAccept'");
    target.ibAccept = finder.castView(view, R.id.ib_activity_preview_selfie_accept, "field 'ibAccept'");
    view = finder.findRequiredView(source, R.id.pv_activity_preview_selfie_progress, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_preview_selfie_progress, "field 'pv'");
  }

  /**
   * Nulling the fields drops the activity's references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.ibClose = null;
    target.ibDecline = null;
    target.ibAccept = null;
    target.pv = null;
  }
}
