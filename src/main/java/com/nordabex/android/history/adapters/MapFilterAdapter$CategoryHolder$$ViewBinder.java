/*
 * Binds the category-name TextView of a MapFilterAdapter header row into its holder field, and
 * clears that reference on unbind.
 */
package com.nordabex.android.history.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class MapFilterAdapter$CategoryHolder$$ViewBinder<T extends MapFilterAdapter.CategoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A layout without this id makes findRequiredView throw, with the field named in the message.
    view = finder.findRequiredView(source, R.id.tv_item_category_name, "field 'tvCategoryName'");
    target.tvCategoryName = finder.castView(view, R.id.tv_item_category_name, "field 'tvCategoryName'");
  }

  @Override public void unbind(T target) {
    target.tvCategoryName = null;
  }
}
