/*
 * Connects NewsFragment's list, progress view and empty-state text to the views of its layout by
 * id, casting each to its field type. unbind nulls all three fields so the fragment holds no views
 * afterwards.
 */
package com.nordabex.android.history.fragments;

import android.view.View;

import com.nordabex.android.history.R;

public class NewsFragment$$ViewBinder<T extends com.nordabex.android.history.fragments.NewsFragment>
        implements butterknife.ButterKnife.ViewBinder<T>
{
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // The quoted field name is what the finder reports if this id is missing or the cast
        // fails.
        view = finder.findRequiredView(source, R.id.rv_fragment_news, "field 'rvNews'");
        target.rvNews = finder.castView(view, R.id.rv_fragment_news, "field 'rvNews'");
        view = finder.findRequiredView(source, R.id.pv_fragment_news, "field 'pv'");
        target.pv = finder.castView(view, R.id.pv_fragment_news, "field 'pv'");
        view = finder.findRequiredView(source, R.id.tv_fragment_news_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_fragment_news_empty, "field 'tvEmpty'");
    }

    @Override public void unbind(T target)
    {
        target.rvNews = null;
        target.pv = null;
        target.tvEmpty = null;
    }
}
