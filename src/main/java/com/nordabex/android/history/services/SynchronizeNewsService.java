/*
 * Configures the news sync. The base class gets this class's name as tag, the "news" label and a
 * query limited to published news. Completion announces the change with the news-updated local
 * broadcast.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.models.News;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeNewsService extends ASynchronizeService<News> {

    // region Attributes
    public static final String NEWS_LABEL = "news";
    public static final String BASIC_TAG = SynchronizeNewsService.class.getName();
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeNewsService.class);
    }
    // endregion
    // region Constructors
    public SynchronizeNewsService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return NEWS_LABEL;
    }

    @Override
    protected ParseQuery<News> getQuery() {
        // The published filter keeps news whose published field is not true out of the fetched
        // results.
        return News.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {
        new MyLocalBroadcaster(this).sendNewsUpdatedBroadcast();
    }
    // endregion
}
