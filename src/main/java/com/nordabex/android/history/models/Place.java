/*
 * Maps the server class of places onto a typed subclass of ParseObject. Each getter and setter
 * reads or writes one named field through the inherited getString, getBoolean and put family.
 * Names, descriptions and audio are stored once per language, in separate en, fr and ar fields.
 * The private per-language getters feed the public getName, getDescription and getAudio, which
 * pick a field from a two-letter code. The Context overloads take that code from AppPreferences,
 * and getQuery is the way to fetch places from the server.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.List;

/**
 * Binds this subclass to the server class "Places"; ParseQuery.getQuery(Place.class) below relies
 * on this mapping to know which server class to search.
 */
@ParseClassName("Places")
public class Place extends ParseObject {

    // Name of Parse.com fields
    public static final String KEY_PLACE_ID = "place_id";
    public static final String KEY_NAME_EN = "name_en";
    public static final String KEY_DESCRIPTION_EN = "description_en";
    public static final String KEY_NAME_AR = "name_ar";
    public static final String KEY_DESCRIPTION_AR = "description_ar";
    public static final String KEY_NAME_FR = "name_fr";
    public static final String KEY_DESCRIPTION_FR = "description_fr";
    public static final String KEY_IMPORTANT = "important";
    public static final String KEY_COVER_IMG = "cover_img";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_PHOTOS = "photos";
    public static final String KEY_DEFAULT_ON_MAP = "default_on_map";
    public static final String KEY_COORDINATE = "coordinate";
    public static final String KEY_PUBLISHED = "published";
    public static final String KEY_TAGS = "tags";

    public static final String KEY_AUDIO_EN = "audio_en";
    public static final String KEY_AUDIO_FR = "audio_fr";
    public static final String KEY_AUDIO_AR = "audio_ar";

    // ==============================================================
    //  Properties' getter and setters
    // ==============================================================

    public Long getPlaceId() {
        // getLong yields 0 when the field is absent, so an unset id reads as 0 rather than null
        // despite the Long return type.
        return getLong(KEY_PLACE_ID);
    }

    public void setPlaceId(Long placeId) {
        put(KEY_PLACE_ID, placeId);
    }

    // ==============================

    private String getNameEn() {
        return getString(KEY_NAME_EN);
    }

    public void setNameEn(String nameEn) {
        put(KEY_NAME_EN, nameEn);
    }

    // ==============================

    private String getDescriptionEn() {
        return getString(KEY_DESCRIPTION_EN);
    }

    public void setDescriptionEn(String descriptionEn) {
        put(KEY_DESCRIPTION_EN, descriptionEn);
    }

    // ==============================

    private String getNameAr() {
        return getString(KEY_NAME_AR);
    }

    public void setNameAr(String nameAr) {
        put(KEY_NAME_AR, nameAr);
    }

    // ==============================

    private String getDescriptionAr() {
        return getString(KEY_DESCRIPTION_AR);
    }

    public void setDescriptionAr(String descriptionAr) {
        put(KEY_DESCRIPTION_AR, descriptionAr);
    }

    // ==============================

    private String getNameFr() {
        return getString(KEY_NAME_FR);
    }

    public void setNameFr(String nameFr) {
        put(KEY_NAME_FR, nameFr);
    }

    // ==============================

    private String getDescriptionFr() {
        return getString(KEY_DESCRIPTION_FR);
    }

    public void setDescriptionFr(String descriptionFr) {
        put(KEY_DESCRIPTION_FR, descriptionFr);
    }

    // ==============================

    public String getName(String lang) {
        // Starts at "", so a code other than en, fr or ar returns an empty string, while a matched
        // code whose field is missing returns null from getString. The match is case-sensitive
        // ("EN" returns ""), and a null code throws NullPointerException in the string switch.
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
        // Passes the code stored in AppPreferences to getName(String), so the empty, null and case
        // rules of that overload apply here too.
        String lang = AppPreferences.getLanguageLocale(context);
        return getName(lang);
    }

    // ==============================

    public String getDescription(String lang) {
        // Unlike getName this starts at null, so an unknown code and a missing field both return
        // null.
        String description = null;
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

    public Boolean getImportant() {
        // getBoolean returns false for an absent field, so the boxed result is never null and an
        // unset flag reads as false.
        return getBoolean(KEY_IMPORTANT);
    }

    public void setImportant(Boolean important) {
        put(KEY_IMPORTANT, important);
    }

    // ==============================

    public ParseFile getCoverImg() {
        return getParseFile(KEY_COVER_IMG);
    }

    public void setCoverImg(ParseFile coverImg) {
        put(KEY_COVER_IMG, coverImg);
    }

    // ==============================

    public ParseObject getCategory() {
        // The category is a pointer to another object; its fields may be unavailable until it is
        // fetched or the query includes KEY_CATEGORY.
        return getParseObject(KEY_CATEGORY);
    }

    public void setCategory(ParseObject category) {
        put(KEY_CATEGORY, category);
    }

    // ==============================

    public List<ParseObject> getPhotos() {
        // getList returns null when the field is absent, so callers must treat a missing photo
        // list as null rather than empty.
        return getList(KEY_PHOTOS);
    }

    public void setPhotos(List<ParseObject> photos) {
        put(KEY_PHOTOS, photos);
    }

    // ==============================

    public void setDefaultOnMap(boolean defaultOnMap) {
        put(KEY_DEFAULT_ON_MAP, defaultOnMap);
    }

    public boolean getDefaultOnMap() {
        // An absent field reads as false.
        return getBoolean(KEY_DEFAULT_ON_MAP);
    }

    // ==============================

    public void setCoordinate(ParseGeoPoint coordinate) {
        put(KEY_COORDINATE, coordinate);
    }

    public ParseGeoPoint getCoordinate() {
        // Returns null when no coordinate is stored.
        return getParseGeoPoint(KEY_COORDINATE);
    }

    // ==============================

    public Boolean getPublished() {
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    // ==============================

    public String getTags() {
        // Tags are held as one string, not a list; any separator inside it is up to whoever wrote
        // it.
        return getString(KEY_TAGS);
    }

    public void setTags(String tags) {
        put(KEY_TAGS, tags);
    }

    // ==============================
    // Audio files
    // ==============================
    private ParseFile getAudioEn() {
        return getParseFile(KEY_AUDIO_EN);
    }

    public void setAudioEn(ParseFile audioEn) {
        put(KEY_AUDIO_EN, audioEn);
    }

    // ==============================

    private ParseFile getAudioFr() {
        return getParseFile(KEY_AUDIO_FR);
    }

    public void setAudioFr(ParseFile audioFr) {
        put(KEY_AUDIO_FR, audioFr);
    }

    // ==============================

    private ParseFile getAudioAr() {
        return getParseFile(KEY_AUDIO_AR);
    }

    public void setAudioAr(ParseFile audioAr) {
        put(KEY_AUDIO_AR, audioAr);
    }

    // ==============================
    public ParseFile getAudio(String lang) {
        // Uses the same selection as getDescription: an unknown code or an absent file gives null.
        // For example, getAudio("fr") on a place with only audio_en set returns null, not the
        // English file.
        ParseFile parseFile = null;
        switch (lang) {
            case "en":
                parseFile = getAudioEn();
                break;

            case "fr":
                parseFile = getAudioFr();
                break;

            case "ar":
                parseFile = getAudioAr();
                break;
        }
        return parseFile;
    }

    // ==============================
    //  Custom Parse's specific
    // ==============================
    public static ParseQuery<Place> getQuery() {
        // Builds a query scoped to "Places" through the @ParseClassName mapping; callers add
        // constraints before running it.
        return ParseQuery.getQuery(Place.class);
    }
}
