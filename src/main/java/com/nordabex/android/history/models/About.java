/*
 * Maps a Parse record in the "About" class that holds a section title and content in English,
 * Arabic and French, plus a published flag and a sort number. Each language field has a private
 * getter and a public setter that read and write the record by its key constant. The public
 * getSectionTitle and getContent pick one language from a two-letter locale code, which is either
 * passed in or read through AppPreferences from a Context. getQuery starts a typed query over the
 * class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

@ParseClassName("About")
public class About extends ParseObject {
    /**
     * Every get and put below goes through these keys, so each must match a column name in the
     * Parse class; renaming one breaks reads and writes of stored records.
     */
    public final static String
            // Section Title >> String
            KEY_SECTION_TITLE_EN = "section_title_en",
            KEY_SECTION_TITLE_AR = "section_title_ar",
            KEY_SECTION_TITLE_FR = "section_title_fr",
            // Content >> String
            KEY_CONTENT_EN = "content_en",
            KEY_CONTENT_AR = "content_ar",
            KEY_CONTENT_FR = "content_fr",
            // Published >> Boolean
            KEY_PUBLISHED = "published",
            // Sort >> Number
            KEY_SORT = "sort";

    //======================================================================================

    private String getSectionTitleEn() {
        return getString(KEY_SECTION_TITLE_EN);
    }

    public void setSectionTitleEn(String sectionTitleEn) {
        put(KEY_SECTION_TITLE_EN, sectionTitleEn);
    }

    private String getSectionTitleAr() {
        return getString(KEY_SECTION_TITLE_AR);
    }

    public void setSectionTitleAr(String sectionTitleAr) {
        put(KEY_SECTION_TITLE_AR, sectionTitleAr);
    }

    private String getSectionTitleFr() {
        return getString(KEY_SECTION_TITLE_FR);
    }

    public void setSectionTitleFr(String sectionTitleFr) {
        put(KEY_SECTION_TITLE_FR, sectionTitleFr);
    }

    //---------------------------------------------------------------

    private String getContentEn() {
        return getString(KEY_CONTENT_EN);
    }

    public void setContentEn(String contentEn) {
        put(KEY_CONTENT_EN, contentEn);
    }

    private String getContentAr() {
        return getString(KEY_CONTENT_AR);
    }

    public void setContentAr(String contentAr) {
        put(KEY_CONTENT_AR, contentAr);
    }

    private String getContentFr() {
        return getString(KEY_CONTENT_FR);
    }

    public void setContentFr(String contentFr) {
        put(KEY_CONTENT_FR, contentFr);
    }

    //---------------------------------------------------------------
    public String getSectionTitle(String languageLocale) {
        // Only "en", "fr" and "ar" reach a stored field; any other code, such as "de", returns an
        // empty string rather than null. The argument must not be null, because a switch on a null
        // String throws NullPointerException.
        switch (languageLocale) {
            case "en":
                return getSectionTitleEn();

            case "fr":
                return getSectionTitleFr();

            case "ar":
                return getSectionTitleAr();

            default:
                return "";
        }
    }

    public String getSectionTitle(Context context) {
        return getSectionTitle(AppPreferences.getLanguageLocale(context));
    }

    //---------------------------------------------------------------

    public String getContent(String languageLocale) {
        // Uses the same three codes as getSectionTitle: "ar" returns content_ar, and an unknown
        // code returns "".
        switch (languageLocale) {
            case "en":
                return getContentEn();

            case "fr":
                return getContentFr();

            case "ar":
                return getContentAr();

            default:
                return "";
        }
    }

    public String getContent(Context context) {
        return getContent(AppPreferences.getLanguageLocale(context));
    }

    //---------------------------------------------------------------

    public Boolean getPublished() {
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    /**
     * Parse's getInt gives 0 when the sort column is missing, so an unsorted record reads as sort
     * 0.
     */
    public Integer getSort() {
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    //---------------------------------------------------------------


    public static ParseQuery<About> getQuery() {
        // Typed query over every About record; no published filter and no ordering by sort is
        // applied here.
        return ParseQuery.getQuery(About.class);
    }
}
