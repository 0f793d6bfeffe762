/*
 * Binds NewsDetailsActivity's seven fields to their views through ButterKnife's Finder: the
 * toolbar, the cover image, four text views and a progress view. Each view is looked up as
 * required and then cast to its field's type. A missing id or a wrong view type stops the bind,
 * and the message names the field that failed.
 */
package com.nordabex.android.history.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;

public class NewsDetailsActivity$$ViewBinder<T extends NewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object whose view tree is searched. The same local variable is reused for
   * each lookup before it is cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_activity_news_details, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_news_details, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.iv_activity_news_details_cover, "field 'ivCover'");
    target.ivCover = (ImageView) finder.castView(view, R.id.iv_activity_news_details_cover, "field 'ivCover'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_news_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_activity_news_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_news_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_activity_news_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_news_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_activity_news_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_news_source, "field 'tvSource'");
    target.tvSource = (TextView) finder.castView(view, R.id.tv_activity_news_source, "field 'tvSource'");
    // The progress view uses the material widget library's type, so the cast fails if the layout
    // uses a different progress class.
    view = (View) finder.findRequiredView(source, R.id.pv_activity_news_details, "field 'pv'");
    target.pv = (ProgressView) finder.castView(view, R.id.pv_activity_news_details, "field 'pv'");
  }

  /**
   * Sets every bound field to null, so no view is held once the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvSource = null;
    target.pv = null;
  }
}
