package com.nordabex.android.history.interfaces;

import com.nordabex.android.history.models.News;

/**
 * Provides a callback for when a news article gets clicked.
 */
public interface NewsClickListener {

    /**
     * Passes the clicked News object rather than its position.
     */
    void onNewsClick(News news);
}
