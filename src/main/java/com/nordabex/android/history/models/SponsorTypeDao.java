/*
 * Typed ParseObject for the "Sponsors_types" server class, storing a name per language and a sort
 * number. getName picks the en, fr or ar field by two-letter code, and its Context overload takes
 * the code from AppPreferences. getQuery starts a query over this class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

@ParseClassName("Sponsors_types")
public class SponsorTypeDao extends ParseObject {

    public static final String KEY_NAME_EN = "name_en";
    public static final String KEY_NAME_AR = "name_ar";
    public static final String KEY_NAME_FR = "name_fr";
    public static final String KEY_SORT = "sort";

    // ==============================

    private String getNameEn() {
        return getString(KEY_NAME_EN);
    }

    public void setNameEn(String nameEn) {
        put(KEY_NAME_EN, nameEn);
    }

    // ==============================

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
        // An unknown code returns "", while a known code whose field is unset returns null; a null
        // code throws NullPointerException.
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
        return getName(lang);
    }

    // ==============================

    public Integer getSort() {
        // An absent sort field reads as 0 from getInt, never null.
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<SponsorTypeDao> getQuery() {
        return ParseQuery.getQuery(SponsorTypeDao.class);
    }

}
