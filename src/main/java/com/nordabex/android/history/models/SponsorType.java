/*
 * Collects one sponsor type's title, sort value and sponsors. The sponsors are held as three
 * parallel lists, where index i across imageUrls, imageSubtitles and links describes one sponsor,
 * so callers must add to all three together. compareTo orders types by sort.
 */
package com.nordabex.android.history.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of sponsors under one sponsor type, ordered by the type's sort.
 */
public class SponsorType implements Comparable<SponsorType> {

    private String title;
    private Integer sort;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<String> imageSubtitles = new ArrayList<>();
    private final List<String> links = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void addImageUrl(String imageUrl) {
        imageUrls.add(imageUrl);
    }

    public void addImageSubtitle(String imageSubtitle) {
        imageSubtitles.add(imageSubtitle);
    }

    public void addLink(String link) {
        links.add(link);
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getImageSubtitles() {
        return imageSubtitles;
    }

    public List<String> getLinks() {
        return links;
    }

    @Override
    public int compareTo(SponsorType another) {
        // A null sort counts as Integer.MAX_VALUE, so types without a sort go last. For example,
        // sorts 2, null and 1 order as 1, 2, null. The explicit comparison avoids the overflow
        // that subtracting near MAX_VALUE would cause.
        int mine = sort == null ? Integer.MAX_VALUE : sort;
        int theirs = another.sort == null ? Integer.MAX_VALUE : another.sort;
        return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
    }
}
