/*
 * Connects the three language buttons of a SettingsFragment to views in its inflated layout, and
 * later clears them. bind finds each button by resource id and casts it to the field's type,
 * passing the quoted field name as the description for each lookup. unbind sets the same three
 * fields to null.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_fragment_settings_choose_language_arabic, "field 'btnArabic'");
    target.btnArabic = finder.castView(view, R.id.btn_fragment_settings_choose_language_arabic, "field 'btnArabic'");
    view = finder.findRequiredView(source, R.id.btn_fragment_settings_choose_language_english, "field 'btnEnglish'");
    target.btnEnglish = finder.castView(view, R.id.btn_fragment_settings_choose_language_english, "field 'btnEnglish'");
    view = finder.findRequiredView(source, R.id.btn_fragment_settings_choose_language_french, "field 'btnFrench'");
    target.btnFrench = finder.castView(view, R.id.btn_fragment_settings_choose_language_french, "field 'btnFrench'");
  }

  @Override public void unbind(T target) {
    target.btnArabic = null;
    target.btnEnglish = null;
    target.btnFrench = null;
  }
}
