/*
 * Binds the pager and dots fields of a WizardActivity by id and clears them again. bind looks up
 * each view with findRequiredView and casts it with castView, and unbind nulls both fields.
 */
package com.nordabex.android.history.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.DotsView;

public class WizardActivity$$ViewBinder<T extends WizardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails rather than leaving vp null when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.vp_activity_wizard, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_activity_wizard, "field 'vp'");
    view = finder.findRequiredView(source, R.id.dots_v_activity_wizard, "field 'dotsView'");
    target.dotsView = finder.castView(view, R.id.dots_v_activity_wizard, "field 'dotsView'");
  }

  /**
   * unbind resets both fields set in bind.
   */
  @Override public void unbind(T target) {
    target.vp = null;
    target.dotsView = null;
  }
}
