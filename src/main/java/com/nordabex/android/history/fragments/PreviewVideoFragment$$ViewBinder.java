/*
 * Butter Knife binder for PreviewVideoFragment: bind looks up the required view
 * vv_fragment_play_video in source and casts it into target.videoView, and unbind sets that field
 * back to null.
 */
package com.nordabex.android.history.fragments;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;

// Generated code from Butter Knife. Do not modify!
public class PreviewVideoFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.PreviewVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vv_fragment_play_video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.vv_fragment_play_video, "field 'videoView'");
  }

  @Override public void unbind(T target) {
    target.videoView = null;
  }
}
