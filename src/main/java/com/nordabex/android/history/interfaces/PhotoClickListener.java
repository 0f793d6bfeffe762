package com.nordabex.android.history.interfaces;

/**
 * An interface that provides callbacks for when a photo
 * gets clicked.
 *
 */
public interface PhotoClickListener {

    /**
     * This method should handle the case where a user
     * clicks on an image.
     *
     * @param url The url of the image the user clicked on.
     *
     * @param position The position of the clicked photo in it's list.
     */
    void onPhotoClick(String url, int position);
}
