/*
 * A grid item carrying an image url plus a subtitle and a link. All three are plain strings with
 * no checks, so callers decide what a null or empty value means.
 */
package com.nordabex.android.history.models;

import com.nordabex.android.history.models.abstracts.Item;

/**
 * An image cell in a grid, with an optional subtitle and link.
 */
public class Image extends Item {

    private String imageUrl;
    private String imageSubtitle;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageSubtitle() {
        return imageSubtitle;
    }

    public void setImageSubtitle(String imageSubtitle) {
        this.imageSubtitle = imageSubtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
