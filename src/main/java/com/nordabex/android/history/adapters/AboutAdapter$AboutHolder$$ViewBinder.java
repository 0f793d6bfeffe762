/*
 * Fills an AboutHolder's title and content TextView fields from the inflated item view while the
 * holder is being built, and clears both references again on unbind.
 */
package com.nordabex.android.history.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class AboutAdapter$AboutHolder$$ViewBinder<T extends AboutAdapter.AboutHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field in its
    // message; castView then casts the view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_item_about_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_about_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_about_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_item_about_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
  }
}
