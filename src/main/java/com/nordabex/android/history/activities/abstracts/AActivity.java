package com.nordabex.android.history.activities.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.nordabex.android.history.R;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.Util;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class AActivity extends AAnalyticsActivity {

    @SuppressWarnings("unused")
    private static final String BASIC_TAG = AActivity.class.getName();


    /**
     * Call CalligraphyContextWrapper.wrap(newBase) and add it in
     * every activity to enable font changing
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context before the activity uses it. That way every view
        // inflated by a subclass picks up the configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Changes the locale and layout direction (rtl or ltr)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A subclass that calls super.onCreate before inflating its layout gets the saved locale
        // and layout direction already applied.
        super.onCreate(savedInstanceState);

        //get the saved locale
        String strLocale = AppPreferences.getLanguageLocale(this);
        Locale locale = new Locale(strLocale);


        //change configuration and layout direction
        Util.setLocale(this, locale);
        Util.setLayoutDirection(this, locale);
    }

    /**
     * Sets the action bar to show up as home
     */
    protected void setShowUpAsHome(ActionBar actionBar) {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The indicator comes from getBackArrowResId, so the arrow matches the current layout
        // direction.
        actionBar.setHomeAsUpIndicator(getBackArrowResId());
    }

    /**
     * Gets the correct back arrow depending on rtl or ltr.
     * @return
     *  forward arrow if rtl
     *  back arrow if ltr
     */
    protected int getBackArrowResId() {
        int backArrowResId;
        // In RTL layouts "back" points right, so the forward arrow is used there.
        if (Util.isRtl(this))
            backArrowResId = R.drawable.ic_arrow_forward_white_24dp;
        else
            backArrowResId = R.drawable.ic_arrow_back_white_24dp;

        return backArrowResId;
    }
}
