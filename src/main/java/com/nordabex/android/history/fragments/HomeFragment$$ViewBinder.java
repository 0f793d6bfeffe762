/*
 * Binds HomeFragment's three views by resource id: the time counter and the two cards, each cast
 * to its field's type. A missing or mistyped view raises an exception that names the field. unbind
 * sets the same three fields back to null, so the two method bodies must list matching fields.
 */
package com.nordabex.android.history.fragments;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.TimeCounterView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tcv_fragment_home, "field 'tcv'");
    target.tcv = finder.castView(view, R.id.tcv_fragment_home, "field 'tcv'");
    view = finder.findRequiredView(source, R.id.cv_fragment_home_snap_now, "field 'cvSnapNow'");
    target.cvSnapNow = finder.castView(view, R.id.cv_fragment_home_snap_now, "field 'cvSnapNow'");
    view = finder.findRequiredView(source, R.id.cv_fragment_home_register_to_win, "field 'cvRegisterToWin'");
    target.cvRegisterToWin = finder.castView(view, R.id.cv_fragment_home_register_to_win, "field 'cvRegisterToWin'");
  }

  @Override
  public void unbind(T target) {
    target.tcv = null;
    target.cvSnapNow = null;
    target.cvRegisterToWin = null;
  }
}
