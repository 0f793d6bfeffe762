/*
 * Connects MapPinInfoFragment's four view fields to the views of its layout and releases them
 * again. bind looks each view up by id in source, casts it to the field's type and assigns it to
 * target. unbind sets the same four fields back to null, so the fragment no longer holds the views
 * after they are torn down.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import com.nordabex.android.history.R;

public class MapPinInfoFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.MapPinInfoFragment>
        implements butterknife.ButterKnife.ViewBinder<T>
{
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // The quoted field name is what the finder reports if the id is absent or the cast fails.
        view = finder.findRequiredView(source, R.id.cv_fragment_map_pin_info, "field 'cv'");
        target.cv = finder.castView(view, R.id.cv_fragment_map_pin_info, "field 'cv'");
        view = finder.findRequiredView(source, R.id.iv_fragment_map_pin_info, "field 'ivPhoto'");
        target.ivPhoto = finder.castView(view, R.id.iv_fragment_map_pin_info, "field 'ivPhoto'");
        view = finder.findRequiredView(source, R.id.tv_fragment_map_pin_info_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_fragment_map_pin_info_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_fragment_map_pin_info_descr, "field 'tvDescr'");
        target.tvDescr = finder.castView(view, R.id.tv_fragment_map_pin_info_descr, "field 'tvDescr'");
    }

    @Override public void unbind(T target)
    {
        target.cv = null;
        target.ivPhoto = null;
        target.tvTitle = null;
        target.tvDescr = null;
    }
}
