/*
 * Copies the four views of the take-selfie layout (the preview container, the close and switch
 * buttons and the snap button) into the activity's fields, and clears them on unbind.
 */
package com.nordabex.android.history.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.SnapButton;

public class TakeSelfieActivity$$ViewBinder<T extends com.nordabex.android.history.activities.TakeSelfieActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and cast to its field type, the material ImageButton for
   * both buttons and SnapButton for snapping; the quoted name labels any lookup or cast error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fl_activity_take_selfie_container, "field 'flContainer'");
    target.flContainer = (FrameLayout) finder.castView(view, R.id.fl_activity_take_selfie_container, "field 'flContainer'");
    view = (View) finder.findRequiredView(source, R.id.ib_activity_take_selfie_container_close, "field 'ibClose'");
    target.ibClose = (ImageButton) finder.castView(view, R.id.ib_activity_take_selfie_container_close, "field 'ibClose'");
    view = (View) finder.findRequiredView(source, R.id.ib_activity_take_selfie_switch, "field 'ibSwitch'");
    target.ibSwitch = (ImageButton) finder.castView(view, R.id.ib_activity_take_selfie_switch, "field 'ibSwitch'");
    view = (View) finder.findRequiredView(source, R.id.snap_btn_activity_take_selfie, "field 'snapBtn'");
    target.snapBtn = (SnapButton) finder.castView(view, R.id.snap_btn_activity_take_selfie, "field 'snapBtn'");
  }

  /**
   * Nulls every bound field so the activity drops its references to the views.
   */
  @Override public void unbind(T target) {
    target.flContainer = null;
    target.ibClose = null;
    target.ibSwitch = null;
    target.snapBtn = null;
  }
}
