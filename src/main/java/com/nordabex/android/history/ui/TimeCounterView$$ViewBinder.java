/*
 * Connects the seven TextView fields of a TimeCounterView to child views looked up by resource id,
 * and disconnects them again. bind finds each required view in the source, casts it to TextView
 * and assigns it to the matching field. The quoted field name passed with each id labels that
 * field in any lookup or cast error. unbind clears the same seven fields.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class TimeCounterView$$ViewBinder<T extends com.nordabex.android.history.ui.TimeCounterView> implements ButterKnife.ViewBinder<T> {
  /**
   * TimeCounterView calls ButterKnife.bind(this, this), so the view is both target and source.
   * Every id must therefore exist in its inflated view_time_counter layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_next_event, "field 'tvNextEventTitle'");
    target.tvNextEventTitle = (TextView) finder.castView(view, R.id.tv_view_time_counter_next_event, "field 'tvNextEventTitle'");
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_first_limit, "field 'tvFirstLimit'");
    target.tvFirstLimit = (TextView) finder.castView(view, R.id.tv_view_time_counter_first_limit, "field 'tvFirstLimit'");
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_second_limit, "field 'tvSecondLimit'");
    target.tvSecondLimit = (TextView) finder.castView(view, R.id.tv_view_time_counter_second_limit, "field 'tvSecondLimit'");
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_third_limit, "field 'tvThirdLimit'");
    target.tvThirdLimit = (TextView) finder.castView(view, R.id.tv_view_time_counter_third_limit, "field 'tvThirdLimit'");
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_first_limit_desc, "field 'tvFirstLimitDesc'");
    target.tvFirstLimitDesc = (TextView) finder.castView(view, R.id.tv_view_time_counter_first_limit_desc, "field 'tvFirstLimitDesc'");
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_second_limit_desc, "field 'tvSecondLimitDesc'");
    target.tvSecondLimitDesc = (TextView) finder.castView(view, R.id.tv_view_time_counter_second_limit_desc, "field 'tvSecondLimitDesc'");
    view = finder.findRequiredView(source, R.id.tv_view_time_counter_third_limit_desc, "field 'tvThirdLimitDesc'");
    target.tvThirdLimitDesc = (TextView) finder.castView(view, R.id.tv_view_time_counter_third_limit_desc, "field 'tvThirdLimitDesc'");
  }

  /**
   * Keep this list in step with bind: a field added there but not nulled here keeps its view
   * reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvNextEventTitle = null;
    target.tvFirstLimit = null;
    target.tvSecondLimit = null;
    target.tvThirdLimit = null;
    target.tvFirstLimitDesc = null;
    target.tvSecondLimitDesc = null;
    target.tvThirdLimitDesc = null;
  }
}
