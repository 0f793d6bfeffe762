/*
 * Binds the back and next buttons, the filter ViewPager and the progress view of the snap preview
 * screen into the activity's package-visible fields, and nulls them on unbind. Each lookup uses a
 * resource id, and the quoted field name is used in ButterKnife's error message when a required
 * view is missing. The activity's initListeners and loadFilters rely on these fields being set
 * first.
 */
package com.nordabex.android.history.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;

public class PreviewSnapMediaActivity$$ViewBinder<T extends PreviewSnapMediaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_activity_preview_snap_media_back, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ib_activity_preview_snap_media_back, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.ib_activity_preview_snap_media_next, "field 'ibNext'");
    target.ibNext = finder.castView(view, R.id.ib_activity_preview_snap_media_next, "field 'ibNext'");
    view = finder.findRequiredView(source, R.id.vp_activity_preview_snap_media_filters, "field 'vpFilters'");
    target.vpFilters = finder.castView(view, R.id.vp_activity_preview_snap_media_filters, "field 'vpFilters'");
    view = finder.findRequiredView(source, R.id.pv_activity_preview_snap_media_progress, "field 'pvProgress'");
    target.pvProgress = finder.castView(view, R.id.pv_activity_preview_snap_media_progress, "field 'pvProgress'");
  }

  /**
   * Clearing the four fields releases the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.ibBack = null;
    target.ibNext = null;
    target.vpFilters = null;
    target.pvProgress = null;
  }
}
