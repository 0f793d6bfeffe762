/*
 * Typed ParseObject for the "Sponsors" server class. It holds a name per language, an image, a
 * link, a published flag, a sort number and a pointer to a sponsor type object. Names resolve
 * through getName, which picks among the private en, fr and ar getters. The code comes either from
 * the caller or from what AppPreferences holds for a Context.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

@ParseClassName("Sponsors")
public class Sponsor extends ParseObject {

    public static final String KEY_NAME_EN = "name_en";
    public static final String KEY_NAME_AR = "name_ar";
    public static final String KEY_NAME_FR = "name_fr";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_LINK = "link";
    public static final String KEY_PUBLISHED = "published";
    public static final String KEY_SORT = "sort";
    public static final String KEY_SPONSOR_TYPE_ID = "sponsor_type_id";

    // =====================

    private String getNameEn() {
        return getString(KEY_NAME_EN);
    }

    public void setNameEn(String nameEn) {
        put(KEY_NAME_EN, nameEn);
    }
    // =====================

    private String getNameAr() {
        return getString(KEY_NAME_AR);
    }

    public void setNameAr(String nameAr) {
        put(KEY_NAME_AR, nameAr);
    }

    // ==============================

    private String getNameFr() {
        return getString(KEY_NAME_FR);
    }

    public void setNameFr(String nameFr) {
        put(KEY_NAME_FR, nameFr);
    }

    // ==============================
    public String getName(String lang) {
        // An unknown or differently cased code returns "", and a matched code with no stored name
        // returns null. A null code throws NullPointerException in the string switch.
        String name = "";
        switch (lang) {
            case "en":
                name = getNameEn();
                break;

            case "fr":
                name = getNameFr();
                break;

            case "ar":
                name = getNameAr();
                break;
        }
        return name;
    }

    public String getName(Context context) {
        String lang = AppPreferences.getLanguageLocale(context);
        // Delegates to getName(String), so the result follows its empty and null rules.
        return getName(lang);
    }

    // =====================


    public ParseFile getImage() {
        return getParseFile(KEY_IMAGE);
    }

    public void setImage(ParseFile image) {
        put(KEY_IMAGE, image);
    }

    // =====================

    public String getLink() {
        return getString(KEY_LINK);
    }

    public void setLink(String link) {
        put(KEY_LINK, link);
    }

    // =====================

    public ParseObject getSponsorType() {
        // The sponsor_type_id field holds a pointer to another ParseObject, not a plain id. The
        // pointed-to object's fields may need a fetch, or an include on the query, before they can
        // be read.
        return getParseObject(KEY_SPONSOR_TYPE_ID);
    }

    public void setSponsorType(ParseObject sponsorType) {
        put(KEY_SPONSOR_TYPE_ID, sponsorType);
    }

    // =====================

    public Boolean getPublished() {
        // Boxed from getBoolean, so never null: an absent field gives false.
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    // =====================

    public Integer getSort() {
        // getInt returns 0 for an absent field, so sponsors with no sort value order as 0.
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<Sponsor> getQuery() {
        return ParseQuery.getQuery(Sponsor.class);
    }


}
