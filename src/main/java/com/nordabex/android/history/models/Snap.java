package com.nordabex.android.history.models;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

/**
 * Binds this subclass to the "Snaps" class on the Parse server.
 */
@ParseClassName("Snaps")
public class Snap extends ParseObject {

    public static final String KEY_FILE = "file";

    public void setFile(ParseFile file) {
        put(KEY_FILE, file);
    }
}
