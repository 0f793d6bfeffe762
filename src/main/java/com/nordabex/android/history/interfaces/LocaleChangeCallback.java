package com.nordabex.android.history.interfaces;

/**
 * Provides a callback method that is called after
 * user changes app's locale.
 */
public interface LocaleChangeCallback {

    /**
     * Called after the locale has already changed, not before.
     */
    void onLocaleChanged();
}
