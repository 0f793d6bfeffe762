/*
 * Typed ParseObject for the "Timer" server class, holding a title per language and a due date.
 * getTitle chooses the en, fr or ar title field by code. Its Context overload reads the code from
 * AppPreferences, and getQuery fetches such records from the server.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.Date;

@ParseClassName("Timer")
public class Timer extends ParseObject {

    public static final String KEY_TITLE_EN = "title_en";
    public static final String KEY_TITLE_AR = "title_ar";
    public static final String KEY_TITLE_FR = "title_fr";
    public static final String KEY_DUE_DATE = "due_date";

    // Properties' getter and setters

    private String getTitleEn() {
        return getString(KEY_TITLE_EN);
    }

    public void setTitleEn(String titleEn) {
        put(KEY_TITLE_EN, titleEn);
    }

    // ==============================

    private String getTitleAr() {
        return getString(KEY_TITLE_AR);
    }

    public void setTitleAr(String titleAr) {
        put(KEY_TITLE_AR, titleAr);
    }

    // ==============================

    private String getTitleFr() {
        return getString(KEY_TITLE_FR);
    }

    public void setTitleFr(String titleFr) {
        put(KEY_TITLE_FR, titleFr);
    }

    // ==============================

    public String getTitle(String lang) {
        // Returns "" for an unrecognised code and null when the chosen field is unset. For
        // example, getTitle("de") gives "" even when all three titles exist.
        String title = "";
        switch (lang) {
            case "en":
                title = getTitleEn();
                break;

            case "fr":
                title = getTitleFr();
                break;

            case "ar":
                title = getTitleAr();
                break;
        }
        return title;
    }

    public String getTitle(Context context) {
        String lang = AppPreferences.getLanguageLocale(context);
        return getTitle(lang);
    }

    // ==============================

    public Date getDueDate() {
        // Returns null when no due date is stored.
        return getDate(KEY_DUE_DATE);
    }

    public void setDueDate(Date date) {
        put(KEY_DUE_DATE, date);
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<Timer> getQuery() {
        return ParseQuery.getQuery(Timer.class);
    }

}
