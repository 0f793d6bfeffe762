/*
 * Connects NotificationsFragment's list and empty-state text to the views of its layout by id and
 * casts them. unbind nulls both so the fragment keeps no views after teardown.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import com.nordabex.android.history.R;

public class NotificationsFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.NotificationsFragment>
        implements butterknife.ButterKnife.ViewBinder<T>
{
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // The quoted field name is what the finder reports if the id is missing or the cast fails.
        view = finder.findRequiredView(source, R.id.rv_fragment_notifications, "field 'rvNotifications'");
        target.rvNotifications = finder.castView(view, R.id.rv_fragment_notifications, "field 'rvNotifications'");
        view = finder.findRequiredView(source, R.id.tv_fragment_notifications_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_fragment_notifications_empty, "field 'tvEmpty'");
    }

    @Override public void unbind(T target)
    {
        target.rvNotifications = null;
        target.tvEmpty = null;
    }
}
