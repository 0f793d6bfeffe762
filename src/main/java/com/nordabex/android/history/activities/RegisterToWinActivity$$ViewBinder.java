/*
 * Fills the view fields of a RegisterToWinActivity from its inflated layout, and clears them
 * again. bind walks the thirteen fields in turn. For each one it looks up the layout id in the
 * given source, casts the found view to the field's type and assigns it. unbind sets the same
 * thirteen fields back to null. Every lookup is a required one, so bind can only succeed once the
 * layout holding all these ids is in place.
 */
package com.nordabex.android.history.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class RegisterToWinActivity$$ViewBinder<T extends RegisterToWinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id, failing with the quoted field description if
   * the layout lacks it. It then casts the view to the field's declared type, and the same
   * description names the field if that cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl_activity_register_to_win_container, "field 'clContainer'");
    target.clContainer = finder.castView(view, R.id.cl_activity_register_to_win_container, "field 'clContainer'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_activity_register_to_win, "field 'ctl'");
    target.ctl = finder.castView(view, R.id.collapsing_toolbar_activity_register_to_win, "field 'ctl'");
    view = finder.findRequiredView(source, R.id.toolbar_activity_register_to_win, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_register_to_win, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_activity_register_to_win_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_activity_register_to_win_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.et_activity_register_to_win_account, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_activity_register_to_win_account, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_activity_register_to_win_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_activity_register_to_win_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_activity_register_to_win_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_activity_register_to_win_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.spinner_activity_register_to_win_gender, "field 'spinnerGenders'");
    target.spinnerGenders = finder.castView(view, R.id.spinner_activity_register_to_win_gender, "field 'spinnerGenders'");
    view = finder.findRequiredView(source, R.id.ll_activity_register_to_win_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_activity_register_to_win_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.rwv_activity_register_to_win, "field 'rwv'");
    target.rwv = finder.castView(view, R.id.rwv_activity_register_to_win, "field 'rwv'");
    view = finder.findRequiredView(source, R.id.pv_activity_register_to_win, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_register_to_win, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_to_win_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_register_to_win_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_to_win_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_activity_register_to_win_subtitle, "field 'tvSubtitle'");
  }

  /**
   * Clears exactly the fields that bind assigned. A field added to bind needs a matching line
   * here, or the target keeps holding that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.clContainer = null;
    target.ctl = null;
    target.toolbar = null;
    target.btnConfirm = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.spinnerGenders = null;
    target.llContainer = null;
    target.rwv = null;
    target.pv = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
