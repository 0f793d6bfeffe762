/*
 * Gives typed setters for a draw registration's device, installation, email, gender, mobile and
 * name. Each value is stored under its KEY_ constant, and only the name has a getter. getQuery
 * returns a query typed to this class.
 */
package com.nordabex.android.history.models;

import com.parse.ParseClassName;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Binds this subclass to the "Winners" class on the Parse server: one registration for the draw.
 */
@ParseClassName("Winners")
public class Winner extends ParseObject {

    /**
     * These strings are the column names on the server, so changing one makes the app read and
     * write a different column.
     */
    public static final String KEY_DEVICE = "device";
    public static final String KEY_INSTALLATION = "installation";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_NAME = "name";

    public void setDevice(String device) {
        put(KEY_DEVICE, device);
    }

    public void setInstallation(ParseInstallation installation) {
        put(KEY_INSTALLATION, installation);
    }

    public void setEmail(String email) {
        put(KEY_EMAIL, email);
    }

    public void setGender(String gender) {
        put(KEY_GENDER, gender);
    }

    public void setMobile(String mobile) {
        put(KEY_MOBILE, mobile);
    }

    public String getName() {
        return getString(KEY_NAME);
    }

    public void setName(String name) {
        put(KEY_NAME, name);
    }

    public static ParseQuery<Winner> getQuery() {
        return ParseQuery.getQuery(Winner.class);
    }
}
