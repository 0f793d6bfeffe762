/*
 * Replaces a labelled set of locally pinned Parse objects with a fresh copy from the server, on
 * the IntentService worker thread. Subclasses provide the query, the pin label and a hook that
 * runs after a successful refresh.
 */
package com.nordabex.android.history.services.abstracts;

import android.app.IntentService;
import android.content.Intent;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.List;

public abstract class ASynchronizeService<T extends ParseObject> extends IntentService {

    public static final String BASIC_TAG = ASynchronizeService.class.getName();

    public ASynchronizeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onHandleIntent");
        ParseQuery<T> query = getQuery();
        // Caps the result at 1000 objects per run.
        query.setLimit(1000);
        final String label = getLabel();
        try {
            List<T> objects = query.find();
            LogUtil.log(TAG, String.format("Retrieved %s %s from Parse", objects.size(), getLabel()));
            // Old pins under the label are removed before the new results are pinned, so objects
            // deleted on the server drop out; if find throws, this step isn't reached and the
            // earlier pins stay.
            ParseObject.unpinAll(label);
            ParseObject.pinAll(label, objects);
            onComplete();
        } catch (ParseException e) {
            LogUtil.log(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    protected abstract ParseQuery<T> getQuery();

    protected abstract void onComplete();

    protected abstract String getLabel();

}
