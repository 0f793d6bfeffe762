package com.nordabex.android.history.interfaces;

import com.squareup.picasso.Picasso;

/**
 * A class that it's instances holds knowledge of the Picasso object
 */
public interface GotPicasso {

    /**
     * Implementers return the Picasso instance that callers load images with.
     */
    Picasso getPicasso();
}
