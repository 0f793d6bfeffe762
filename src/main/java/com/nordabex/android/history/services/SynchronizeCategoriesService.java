/*
 * Supplies the generic synchronize base class with the "categories" label and a query for
 * published categories only. Its completion hook is empty, so unlike every other sync service here
 * it sends no broadcast when done.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.models.Category;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeCategoriesService extends ASynchronizeService<Category> {

    // region Attributes
    public static final String CATEGORIES_LABEL = "categories";
    public static final String BASIC_TAG = SynchronizeCategoriesService.class.getName();
    // endregion
    // region Constructors
    public SynchronizeCategoriesService() {
        super(BASIC_TAG);
    }
    // endregion
    // region Static Methods
    public static Intent getIntent(Context context) {
        return new Intent(context, SynchronizeCategoriesService.class);
    }
    // endregion
    // region Override Methods
    @Override
    protected String getLabel() {
        return CATEGORIES_LABEL;
    }

    @Override
    protected ParseQuery<Category> getQuery() {
        // Only categories whose published field is true are fetched, and the rest are left out of
        // the sync.
        return Category.getQuery()
                .whereEqualTo("published", true);
    }

    @Override
    protected void onComplete() {

    }
    // endregion
}
