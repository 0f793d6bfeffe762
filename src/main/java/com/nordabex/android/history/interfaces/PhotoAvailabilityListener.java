package com.nordabex.android.history.interfaces;

import com.nordabex.android.history.models.Photo;

/**
 * An interface that provides callbacks for when a photo
 * becomes available to be loaded into an image view.
 *
 */
public interface PhotoAvailabilityListener {

    /**
     * This method should handle the case where a photo
     * is available and should be loaded into an image view.
     *
     * @param imageViewId The id of the image view the photo
     *                    should be loaded into.
     *
     * @param photo The photo info that contains the actual
     *              photo url, to be extracted.
     *
     */
    void onPhotoAvailable(String imageViewId, Photo photo);
}
