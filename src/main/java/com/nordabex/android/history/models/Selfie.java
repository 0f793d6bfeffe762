/*
 * Typed ParseObject for the "Selfies" server class, holding an uploaded file and a published flag;
 * getQuery starts a query over that class.
 */
package com.nordabex.android.history.models;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Selfies")
public class Selfie extends ParseObject {

    public static final String KEY_FILE = "file";
    public static final String KEY_PUBLISHED = "published";

    public ParseFile getFile() {
        return getParseFile(KEY_FILE);

    }

    public void setFile(ParseFile file) {
        put(KEY_FILE, file);
    }

    // ==============================

    public boolean isPublished() {
        // getBoolean returns false when the field is absent, so a selfie with no flag counts as
        // unpublished.
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(boolean published) {
        put(KEY_PUBLISHED, published);
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<Selfie> getQuery() {
        return ParseQuery.getQuery(Selfie.class);
    }

}
