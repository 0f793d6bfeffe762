package com.nordabex.android.history.interfaces;

import com.nordabex.android.history.models.Tour;

/**
 * Provides a callback for when a tour gets clicked.
 */
public interface TourClickListener {

    /**
     * Passes the clicked Tour object rather than its position.
     */
    void onTourClick(Tour tour);
}
