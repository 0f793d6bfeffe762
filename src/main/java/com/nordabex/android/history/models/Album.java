package com.nordabex.android.history.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An album as the photos page shows it: image urls and photo ids, kept index by index.
 */
public class Album {

    private String title;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<String> imageIds = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getImageIds() {
        return imageIds;
    }
}
