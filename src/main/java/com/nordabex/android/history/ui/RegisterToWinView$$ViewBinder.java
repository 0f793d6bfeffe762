/*
 * Fills the four widget fields of a RegisterToWinView from its inflated layout and nulls them
 * again on unbind. Each lookup by resource ID fails with an error naming the field if the view is
 * absent or of another type. The layout must therefore contain all four IDs before
 * RegisterToWinView's constructor reaches initListeners, which uses the share button.
 */
package com.nordabex.android.history.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.history.R;

public class RegisterToWinView$$ViewBinder<T extends RegisterToWinView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_view_register_to_win_status, "field 'ivStatus'");
        target.ivStatus = finder.castView(view, R.id.iv_view_register_to_win_status, "field 'ivStatus'");
        view = finder.findRequiredView(source, R.id.tv_view_register_to_win_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_view_register_to_win_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_view_register_to_win_subtitle, "field 'tvSubtitle'");
        target.tvSubtitle = finder.castView(view, R.id.tv_view_register_to_win_subtitle, "field 'tvSubtitle'");
        view = finder.findRequiredView(source, R.id.btn_view_register_to_win_share_friends, "field 'btnShareFriends'");
        target.btnShareFriends = finder.castView(view, R.id.btn_view_register_to_win_share_friends, "field 'btnShareFriends'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the click listener already set on the share button
        // stays attached to the view.
        target.ivStatus = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.btnShareFriends = null;
    }
}
