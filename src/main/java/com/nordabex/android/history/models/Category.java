/*
 * Maps a Parse record in the "Categories" class that holds a numeric category id, a title in
 * English, Arabic and French, a color string and a published flag. Private per-language getters
 * feed getTitle, which picks one title by locale code, passed in or read through AppPreferences
 * from a Context. getQuery opens a typed query over the class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

@ParseClassName("Categories")
public class Category extends ParseObject {
    /**
     * These are the column names the accessors read and write; they must match the server schema.
     */
    public final static String
            // Title >> String
            KEY_TITLE_EN = "title_en",
            KEY_TITLE_AR = "title_ar",
            KEY_TITLE_FR = "title_fr",
            // Color >> String
            KEY_COLOR = "color",
            // category id >> Number
            KEY_CATEGORY_ID = "category_id",
            // Published >> Boolean
            KEY_PUBLISHED = "published";

    //======================================================================================

    public Long getCategoryId() {
        // Reads the id column as a long; a missing id reads as 0.
        return getLong(KEY_CATEGORY_ID);
    }

    public void setCategoryId(Long categoryId) {
        put(KEY_CATEGORY_ID, categoryId);
    }

    private String getTitleEn() {
        return getString(KEY_TITLE_EN);
    }

    public void setTitleEn(String titleEn) {
        put(KEY_TITLE_EN, titleEn);
    }

    private String getTitleAr() {
        return getString(KEY_TITLE_AR);
    }

    public void setTitleAr(String titleAr) {
        put(KEY_TITLE_AR, titleAr);
    }

    private String getTitleFr() {
        return getString(KEY_TITLE_FR);
    }

    public void setTitleFr(String titleFr) {
        put(KEY_TITLE_FR, titleFr);
    }

    //---------------------------------------------------------------

    public String getTitle(String languageLocale) {
        // Only "en", "fr" and "ar" map to a stored title; other codes yield "", and a null code
        // throws NullPointerException at the switch.
        switch (languageLocale) {
            case "en":
                return getTitleEn();

            case "fr":
                return getTitleFr();

            case "ar":
                return getTitleAr();

            default:
                return "";
        }
    }

    public String getTitle(Context context) {
        return getTitle(AppPreferences.getLanguageLocale(context));
    }

    //---------------------------------------------------------------

    public String getColor() {
        // The color is stored and returned as plain text, with no parsing or format check here.
        return getString(KEY_COLOR);
    }

    public void setColor(String color) {
        put(KEY_COLOR, color);
    }

    public Boolean getPublished() {
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    //---------------------------------------------------------------

    public static ParseQuery<Category> getQuery() {
        return ParseQuery.getQuery(Category.class);
    }
}
