/*
 * A grid item that carries only a section title, read and written through plain accessors.
 */
package com.nordabex.android.history.models;

import com.nordabex.android.history.models.abstracts.Item;

/**
 * A section title in a grid.
 */
public class Header extends Item {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
