/*
 * Typed ParseObject for the "Videos" server class, holding a title per language, a YouTube link
 * string, a published flag and a sort number. getTitle picks the en, fr or ar field by code, given
 * either directly or through the code AppPreferences holds for a Context. getQuery starts a query
 * over this class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

@ParseClassName("Videos")
public class Video extends ParseObject {

    public static final String KEY_TITLE_EN = "title_en";
    public static final String KEY_TITLE_AR = "title_ar";
    public static final String KEY_TITLE_FR = "title_fr";
    public static final String KEY_YOUTUBE_LINK = "youtube_link";
    public static final String KEY_PUBLISHED = "published";
    public static final String KEY_SORT = "sort";

    // ==============================

    private String getTitleEn() {
        return getString(KEY_TITLE_EN);
    }

    public void setTitleEn(String titleEn) {
        put(KEY_TITLE_EN, titleEn);
    }

    // =====================

    private String getTitleAr() {
        return getString(KEY_TITLE_AR);
    }

    public void setTitleAr(String titleAr) {
        put(KEY_TITLE_AR, titleAr);
    }

    // =====================

    private String getTitleFr() {
        return getString(KEY_TITLE_FR);
    }

    public void setTitleFr(String titleFr) {
        put(KEY_TITLE_FR, titleFr);
    }

    // =====================
    public String getTitle(String lang) {
        // An unknown code gives "", a known code with an unset field gives null, and a null code
        // throws NullPointerException in the string switch.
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

    public String getYoutubeLink() {
        // Stored and returned as plain text with no parsing or checking; null when unset.
        return getString(KEY_YOUTUBE_LINK);
    }

    public void setYoutubeLink(String youtubeLink) {
        put(KEY_YOUTUBE_LINK, youtubeLink);
    }

    // ==============================

    public Boolean getPublished() {
        // Boxed from getBoolean, so never null: an absent field gives false.
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    // ==============================

    public Integer getSort() {
        // Boxed from getInt, so an absent sort reads as 0.
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<Video> getQuery() {
        return ParseQuery.getQuery(Video.class);
    }

}
