/*
 * Typed ParseObject for the "Tours" server class. It holds a title and description per language,
 * an image, a list of place ids, a published flag and a sort number. Title and description use
 * private en, fr and ar getters selected by a two-letter code, with Context overloads reading the
 * code from AppPreferences. A tour refers to places only by number, so getting the places
 * themselves takes a separate query over Place.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.List;

@ParseClassName("Tours")
public class Tour extends ParseObject {

    public static final String KEY_TITLE_EN = "title_en";
    public static final String KEY_DESCRIPTION_EN = "description_en";
    public static final String KEY_TITLE_AR = "title_ar";
    public static final String KEY_DESCRIPTION_AR = "description_ar";
    public static final String KEY_TITLE_FR = "title_fr";
    public static final String KEY_DESCRIPTION_FR = "description_fr";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_PLACE_IDS = "place_ids";
    public static final String KEY_PUBLISHED = "published";
    public static final String KEY_SORT = "sort";

    // ==============================

    private String getTitleEn() {
        return getString(KEY_TITLE_EN);
    }

    public void setTitleEn(String titleEn) {
        put(KEY_TITLE_EN, titleEn);
    }

    // ==============================

    private String getDescriptionEn() {
        return getString(KEY_DESCRIPTION_EN);
    }

    public void setDescriptionEn(String descriptionEn) {
        put(KEY_DESCRIPTION_EN, descriptionEn);
    }

    // ==============================

    private String getTitleAr() {
        return getString(KEY_TITLE_AR);
    }

    public void setTitleAr(String titleAr) {
        put(KEY_TITLE_AR, titleAr);
    }

    // ==============================

    private String getDescriptionAr() {
        return getString(KEY_DESCRIPTION_AR);
    }

    public void setDescriptionAr(String descriptionAr) {
        put(KEY_DESCRIPTION_AR, descriptionAr);
    }

    // ==============================

    private String getTitleFr() {
        return getString(KEY_TITLE_FR);
    }

    public void setTitleFr(String titleFr) {
        put(KEY_TITLE_FR, titleFr);
    }

    // ==============================

    private String getDescriptionFr() {
        return getString(KEY_DESCRIPTION_FR);
    }

    public void setDescriptionFr(String descriptionFr) {
        put(KEY_DESCRIPTION_FR, descriptionFr);
    }

    // ==============================

    public String getTitle(String lang) {
        // The match is case-sensitive: an unknown code returns "", a matched code with an unset
        // field returns null, and a null code throws NullPointerException.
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

    public String getDescription(String lang) {
        // Starts at "", unlike Place.getDescription which starts at null. An unknown code
        // therefore yields an empty string here, while an unset field still yields null.
        String description = "";
        switch (lang) {
            case "en":
                description = getDescriptionEn();
                break;

            case "fr":
                description = getDescriptionFr();
                break;

            case "ar":
                description = getDescriptionAr();
                break;
        }
        return description;
    }

    public String getDescription(Context context) {
        String lang = AppPreferences.getLanguageLocale(context);
        return getDescription(lang);
    }

    // ==============================

    public List<Integer> getPlaceIds() {
        // Elements are typed Integer while Place.getPlaceId returns Long, and Integer.equals(Long)
        // is false, so match tours to places by numeric value. Returns null when the field is
        // unset.
        return getList(KEY_PLACE_IDS);
    }

    public void setPlaceIds(List<Integer> placeIds) {
        put(KEY_PLACE_IDS, placeIds);
    }

    // ==============================

    public ParseFile getImage() {
        return getParseFile(KEY_IMAGE);
    }

    public void setImage(ParseFile image) {
        put(KEY_IMAGE, image);
    }

    // ==============================

    public Boolean getPublished() {
        // Boxed from getBoolean, so an absent field gives false rather than null.
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    // ==============================

    public Integer getSort() {
        // getInt yields 0 when the field is absent.
        return getInt(KEY_SORT);
    }

    public void setSort(Integer sort) {
        put(KEY_SORT, sort);
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<Tour> getQuery() {
        return ParseQuery.getQuery(Tour.class);
    }

}
