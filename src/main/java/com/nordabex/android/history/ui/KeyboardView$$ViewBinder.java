/*
 * Fills KeyboardView's five bound fields from its inflated layout. bind looks up each id in
 * source, fails if any is missing, and casts the view to the field's type; unbind nulls all five
 * so the view tree is no longer referenced. KeyboardView calls ButterKnife.bind after inflating,
 * so these lookups run against its own children.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;

public class KeyboardView$$ViewBinder<T extends KeyboardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_view_keyboard_container, "field 'llContainer'");
    // KeyboardView walks this container to attach the key click listeners.
    target.llContainer = finder.castView(view, R.id.ll_view_keyboard_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.ll_view_keyboard_hint, "field 'llHint'");
    target.llHint = finder.castView(view, R.id.ll_view_keyboard_hint, "field 'llHint'");
    view = finder.findRequiredView(source, R.id.ib_view_keyboard_back, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ib_view_keyboard_back, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.ib_view_keyboard_done, "field 'ibDone'");
    target.ibDone = finder.castView(view, R.id.ib_view_keyboard_done, "field 'ibDone'");
    view = finder.findRequiredView(source, R.id.tv_view_keyboard_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_view_keyboard_hint, "field 'tvHint'");
  }

  @Override public void unbind(T target) {
    target.llContainer = null;
    target.llHint = null;
    target.ibBack = null;
    target.ibDone = null;
    target.tvHint = null;
  }
}
