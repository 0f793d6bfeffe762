/*
 * Holds a received push's title, description and time. All three are set once in the constructor
 * and exposed only through getters.
 */
package com.nordabex.android.history.models;

/**
 * A received push notification, stored with Gson.
 */
public class LocalPush {

    /**
     * Gson maps these field names to the stored keys, so renaming a field stops older stored
     * entries from reading back.
     */
    private String title;
    private String description;
    private long time;

    public LocalPush(String title, String description, long time) {
        this.title = title;
        this.description = description;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTime() {
        return time;
    }
}
