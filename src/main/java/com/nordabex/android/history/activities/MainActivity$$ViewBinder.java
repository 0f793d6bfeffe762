/*
 * Copies three views from the inflated layout into the toolbar, navigationView and dl fields of a
 * MainActivity, and clears those fields again on unbind; each view is looked up by id and cast to
 * the field's type.
 */
package com.nordabex.android.history.activities;

import android.view.View;

import com.nordabex.android.history.R;

public class MainActivity$$ViewBinder<T extends com.nordabex.android.history.activities.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error that findRequiredView raises when
        // the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.toolbar_activity_main, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar_activity_main, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.nv_activity_main, "field 'navigationView'");
        target.navigationView = finder.castView(view, R.id.nv_activity_main, "field 'navigationView'");
        view = finder.findRequiredView(source, R.id.dl_activity_main, "field 'dl'");
        target.dl = finder.castView(view, R.id.dl_activity_main, "field 'dl'");
    }

    /**
     * Nulls the same three fields, so the activity stops holding the views.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.navigationView = null;
        target.dl = null;
    }
}
