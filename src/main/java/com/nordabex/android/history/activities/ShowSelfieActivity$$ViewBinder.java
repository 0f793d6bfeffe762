/*
 * Copies the three views of the selfie viewer layout into the activity's toolbar, vp and tvCounter
 * fields, and clears them again on unbind.
 */
package com.nordabex.android.history.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class ShowSelfieActivity$$ViewBinder<T extends com.nordabex.android.history.activities.ShowSelfieActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, then cast to its field type; the quoted name identifies
   * the field for lookup or cast errors.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_activity_show_selfie, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_show_selfie, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.vp_activity_show_selfie, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp_activity_show_selfie, "field 'vp'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_show_selfie_counter, "field 'tvCounter'");
    target.tvCounter = (TextView) finder.castView(view, R.id.tv_activity_show_selfie_counter, "field 'tvCounter'");
  }

  /**
   * Nulls the fields so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.vp = null;
    target.tvCounter = null;
  }
}
