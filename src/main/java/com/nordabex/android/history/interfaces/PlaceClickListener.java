package com.nordabex.android.history.interfaces;

import com.nordabex.android.history.models.Place;

/**
 * Provides a callback for when a place gets clicked.
 */
public interface PlaceClickListener {

    /**
     * Passes the clicked Place object rather than its position.
     */
    void onPlaceClick(Place place);
}
