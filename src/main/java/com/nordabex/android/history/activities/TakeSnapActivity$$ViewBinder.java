/*
 * Connects the five view fields of the take-snap screen to the views in its layout: bind looks up
 * each id in the given source, casts the view to the field's declared type and stores it on the
 * target, and unbind clears the same fields so the target no longer holds those views.
 */
package com.nordabex.android.history.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.SnapButton;

public class TakeSnapActivity$$ViewBinder<T extends com.nordabex.android.history.activities.TakeSnapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * at bind time instead of leaving a null field; the quoted field name is only the text used in
   * that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_activity_take_snap_close, "field 'ibClose'");
    target.ibClose = finder.castView(view, R.id.ib_activity_take_snap_close, "field 'ibClose'");
    view = finder.findRequiredView(source, R.id.ib_activity_take_snap_switch, "field 'ibSwitch'");
    target.ibSwitch = finder.castView(view, R.id.ib_activity_take_snap_switch, "field 'ibSwitch'");
    view = finder.findRequiredView(source, R.id.ib_activity_take_snap_flash, "field 'ibFlash'");
    target.ibFlash = finder.castView(view, R.id.ib_activity_take_snap_flash, "field 'ibFlash'");
    view = finder.findRequiredView(source, R.id.ib_activity_take_snap_upload, "field 'ibUpload'");
    target.ibUpload = finder.castView(view, R.id.ib_activity_take_snap_upload, "field 'ibUpload'");
    view = finder.findRequiredView(source, R.id.snap_btn_activity_take_video, "field 'snapButton'");
    target.snapButton = finder.castView(view, R.id.snap_btn_activity_take_video, "field 'snapButton'");
  }

  @Override public void unbind(T target) {
    target.ibClose = null;
    target.ibSwitch = null;
    target.ibFlash = null;
    target.ibUpload = null;
    target.snapButton = null;
  }
}
