/*
 * Maps a Parse record in the "Albums" class that names an album in three languages, lists its
 * photo ids and carries a sort number. The title getters are private; getTitle picks one title by
 * locale code, passed in or taken from AppPreferences through a Context. getQuery starts a typed
 * query over the class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.List;

@ParseClassName("Albums")
public class AlbumDao extends ParseObject {
    public final static String
            // Title >> String
            KEY_TITLE_EN = "title_en",
            KEY_TITLE_AR = "title_ar",
            KEY_TITLE_FR = "title_fr",
            // Photo Ids >> Array
            KEY_PHOTO_IDS = "photo_ids",
            // Sort >> Number
            KEY_SORT = "sort";

    //======================================================================================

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
        // "en", "fr" and "ar" select a stored title; any other code gives "", and a null code
        // throws NullPointerException from the switch.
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

    public List<Integer> getPhotoIds() {
        // Hands back the list Parse returns for the column. Element types are not checked here, so
        // a non-integer entry only fails where that element is used as an Integer.
        return getList(KEY_PHOTO_IDS);
    }

    public void setPhotoIds(List<Integer> photoIds) {
        put(KEY_PHOTO_IDS, photoIds);
    }

    public Integer getSort() {
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    //---------------------------------------------------------------

    public static ParseQuery<AlbumDao> getQuery() {
        return ParseQuery.getQuery(AlbumDao.class);
    }
}
