/*
 * Declares a view finder: framing rectangle, setup step, and its dimensions.
 */
package com.nordabex.android.history.interfaces;

import android.graphics.Rect;

public interface IViewFinder {
    Rect getFramingRect();

    void setupViewFinder();

    int getHeight();

    int getWidth();
}
