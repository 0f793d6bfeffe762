/*
 * Binds the videos fragment's list, progress view and empty-text fields to views found by id in
 * the source, and unbind nulls them again. Each view is required and is cast to its field's type.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

public class VideosFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.VideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, the bind fails at once and the message names the
    // field 'rvVideos'.
    view = finder.findRequiredView(source, R.id.rv_fragment_videos, "field 'rvVideos'");
    target.rvVideos = finder.castView(view, R.id.rv_fragment_videos, "field 'rvVideos'");
    view = finder.findRequiredView(source, R.id.pv_fragment_videos, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_fragment_videos, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_videos_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_videos_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.rvVideos = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
