/*
 * Binds the three views of the listen layout to a ListenFragment's fields kv, tv and tsv, and
 * clears them again. bind looks each view up by id in the given source and casts it to the field's
 * type; unbind sets the same three fields back to null.
 */
package com.nordabex.android.history.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.ui.KeyboardView;
import com.nordabex.android.history.ui.NordabexScannerView;

public class ListenFragment$$ViewBinder<T extends ListenFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the label the finder reports if the required view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.kv_fragment_listen, "field 'kv'");
        target.kv = finder.castView(view, R.id.kv_fragment_listen, "field 'kv'");
        view = finder.findRequiredView(source, R.id.tv_fragment_listen, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv_fragment_listen, "field 'tv'");
        view = finder.findRequiredView(source, R.id.tsv_fragment_listen, "field 'tsv'");
        target.tsv = finder.castView(view, R.id.tsv_fragment_listen, "field 'tsv'");
    }

    /**
     * This must clear exactly the fields that bind sets, so that no view reference stays in the
     * fragment after unbinding.
     */
    @Override public void unbind(T target) {
        target.kv = null;
        target.tv = null;
        target.tsv = null;
    }
}
