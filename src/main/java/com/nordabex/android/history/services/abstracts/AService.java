/*
 * Wraps each service's base context with CalligraphyContextWrapper before attaching it, for
 * subclasses to extend.
 */
package com.nordabex.android.history.services.abstracts;

import android.app.Service;
import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class AService extends Service {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
