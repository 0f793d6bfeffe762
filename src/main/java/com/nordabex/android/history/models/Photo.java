/*
 * Maps a Parse "Photos" record: a numeric photo id, a title in English, Arabic and French, an
 * image file, a sort number and a published flag. Private per-language getters feed getTitle,
 * which picks one title by locale code, passed in or read through AppPreferences from a Context.
 * getQuery opens a typed query over the class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

@ParseClassName("Photos")
public class Photo extends ParseObject {
    public final static String
            // Photo ID >> Number
            KEY_PHOTO_ID = "photo_id",
            // Title >> String
            KEY_TITLE_EN = "title_en",
            KEY_TITLE_AR = "title_ar",
            KEY_TITLE_FR = "title_fr",
            // Image >> File
            KEY_IMAGE = "image",
            // Sort >> Number
            KEY_SORT = "sort",
            // Published >> Boolean
            KEY_PUBLISHED = "published";

    //=======================================================================================

    public Integer getPhotoId() {
        // A missing or non-numeric photo_id reads as 0 through getInt.
        return getInt(KEY_PHOTO_ID);
    }

    public void setPhotoId(Integer photoId) {
        put(KEY_PHOTO_ID, photoId);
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

    public String getTitle(String languageLocale) {
        // "en", "fr" and "ar" pick a stored title; other codes give "", and a null code throws
        // NullPointerException at the switch.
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

    public ParseFile getImage() {
        // Returns only the file reference; reading the image's bytes is a separate step on the
        // ParseFile.
        return getParseFile(KEY_IMAGE);
    }

    public void setImage(ParseFile image) {
        put(KEY_IMAGE, image);
    }

    public Integer getSort() {
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    /**
     * Returns a primitive boolean, unlike the Boolean getters of the other models; an unset column
     * reads as false.
     */
    public boolean isPublished() {
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(boolean published) {
        put(KEY_PUBLISHED, published);
    }

    //=======================================================================================

    public static ParseQuery<Photo> getQuery() {
        // Typed query over all Photos rows; no published filter and no sort order is applied here.
        return ParseQuery.getQuery(Photo.class);
    }
}
