package com.nordabex.android.history.interfaces;

import com.nordabex.android.history.models.Video;

/**
 * An interface that provides callback for when user
 * clicks on a video.
 *
 */
public interface VideoClickListener {

    /**
     * This method should handle the case where user
     * clicks on a video.
     *
     * @param video The video clicked by the user.
     */
    public void onVideoClick(Video video);
}
