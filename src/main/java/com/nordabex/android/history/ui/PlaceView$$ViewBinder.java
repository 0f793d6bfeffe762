/*
 * Wires each widget of the place card layout into the matching package-private field of a
 * PlaceView, and clears those fields again on unbind. bind looks up each view by its resource ID
 * in source through the ButterKnife finder, casts it to the field's type and assigns it. unbind
 * sets the same thirteen fields back to null. PlaceView's constructor reaches bind through
 * ButterKnife.bind(this, this), so every one of these IDs must exist in the inflated layout before
 * any PlaceView setter or listener setup runs.
 */
package com.nordabex.android.history.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;

public class PlaceView$$ViewBinder<T extends PlaceView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the ID is missing from
        // source, so a layout edit that drops or renames an ID breaks the PlaceView constructor
        // rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.cv_view_place_container, "field 'cv'");
        // castView converts the found view to the field's declared type; a view of another class
        // in the layout fails here, again naming the field.
        target.cv = finder.castView(view, R.id.cv_view_place_container, "field 'cv'");
        view = finder.findRequiredView(source, R.id.ll_view_place_container, "field 'llContainer'");
        target.llContainer = finder.castView(view, R.id.ll_view_place_container, "field 'llContainer'");
        view = finder.findRequiredView(source, R.id.tv_view_place_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_view_place_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_view_place_category_place_id, "field 'tvPlaceId'");
        target.tvPlaceId = finder.castView(view, R.id.tv_view_place_category_place_id, "field 'tvPlaceId'");
        view = finder.findRequiredView(source, R.id.tv_view_place_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.tv_view_place_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.iv_view_place_important, "field 'ivImportant'");
        target.ivImportant = finder.castView(view, R.id.iv_view_place_important, "field 'ivImportant'");
        view = finder.findRequiredView(source, R.id.iv_view_place_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.iv_view_place_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.v_view_place_category_line, "field 'vCategoryLine'");
        // The category line is declared as a plain View, so no cast is needed.
        target.vCategoryLine = view;
        view = finder.findRequiredView(source, R.id.ib_view_place_play_pause, "field 'ibPlayPause'");
        target.ibPlayPause = finder.castView(view, R.id.ib_view_place_play_pause, "field 'ibPlayPause'");
        view = finder.findRequiredView(source, R.id.pv_view_place_play_pause, "field 'pvPlayPause'");
        target.pvPlayPause = finder.castView(view, R.id.pv_view_place_play_pause, "field 'pvPlayPause'");
        view = finder.findRequiredView(source, R.id.iv_view_place_photos_indicator, "field 'ivPhotosIndicator'");
        target.ivPhotosIndicator = finder.castView(view, R.id.iv_view_place_photos_indicator, "field 'ivPhotosIndicator'");
        view = finder.findRequiredView(source, R.id.ib_view_place_map, "field 'ibMap'");
        target.ibMap = finder.castView(view, R.id.ib_view_place_map, "field 'ibMap'");
        view = finder.findRequiredView(source, R.id.ib_view_place_share, "field 'ibShare'");
        target.ibShare = finder.castView(view, R.id.ib_view_place_share, "field 'ibShare'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the click listeners PlaceView attached stay on the
        // views themselves.
        target.cv = null;
        target.llContainer = null;
        target.tvName = null;
        target.tvPlaceId = null;
        target.tvDescription = null;
        target.ivImportant = null;
        target.ivCover = null;
        target.vCategoryLine = null;
        target.ibPlayPause = null;
        target.pvPlayPause = null;
        target.ivPhotosIndicator = null;
        target.ibMap = null;
        target.ibShare = null;
    }
}
