/*
 * Maps a Parse "News" record: a date; a title and a description in English, Arabic and French; a
 * cover image file; important and published flags; and a source link with a source name per
 * language. The per-language getters stay private. The public getTitle, getDescription and
 * getSourceName each pick one language from a two-letter code, passed in or read through
 * AppPreferences from a Context. Source names have no setters here, so this class can read them
 * but not write them. getQuery opens a typed query over the class.
 */
package com.nordabex.android.history.models;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.Date;

@ParseClassName("News")
public class News extends ParseObject {
    /**
     * Column names for every get and put; they must match the News schema on the server.
     */
    public final static String
            // Date >> Date
            KEY_DATE = "date",
            // Title & Description >> String
            KEY_TITLE_EN = "title_en",
            KEY_DESCRIPTION_EN = "description_en",
            KEY_TITLE_AR = "title_ar",
            KEY_DESCRIPTION_AR = "description_ar",
            KEY_TITLE_FR = "title_fr",
            KEY_DESCRIPTION_FR = "description_fr",
            // Cover Image >> File
            KEY_COVER_IMG = "cover_img",
            // Important >> Boolean
            KEY_IMPORTANT = "important",
            // Published >> Boolean
            KEY_PUBLISHED = "published",
            // Source Link & Name >> String
            KEY_SOURCE_LINK = "source_link",
            KEY_SOURCE_NAME_EN = "source_name_en",
            KEY_SOURCE_NAME_AR = "source_name_ar",
            KEY_SOURCE_NAME_FR = "source_name_fr";

    //======================================================================================

    public Date getDate() {
        // Calls ParseObject.getDate with the key, which is a different method from this
        // no-argument getter; a missing or non-date value gives null.
        return getDate(KEY_DATE);
    }

    public void setDate(Date date) {
        put(KEY_DATE, date);
    }

    //----------------------------------------------------------------

    private String getTitleEn() {
        return getString(KEY_TITLE_EN);
    }

    public void setTitleEn(String titleEn) {
        put(KEY_TITLE_EN, titleEn);
    }

    private String getDescriptionEn() {
        return getString(KEY_DESCRIPTION_EN);
    }

    public void setDescriptionEn(String descriptionEn) {
        put(KEY_DESCRIPTION_EN, descriptionEn);
    }

    //---------------------------------------------------------------

    private String getTitleAr() {
        return getString(KEY_TITLE_AR);
    }

    public void setTitleAr(String titleAr) {
        put(KEY_TITLE_AR, titleAr);
    }

    private String getDescriptionAr() {
        return getString(KEY_DESCRIPTION_AR);
    }

    public void setDescriptionAr(String descriptionAr) {
        put(KEY_DESCRIPTION_AR, descriptionAr);
    }

    //---------------------------------------------------------------

    private String getTitleFr() {
        return getString(KEY_TITLE_FR);
    }

    public void setTitleFr(String titleFr) {
        put(KEY_TITLE_FR, titleFr);
    }

    private String getDescriptionFr() {
        return getString(KEY_DESCRIPTION_FR);
    }

    public void setDescriptionFr(String descriptionFr) {
        put(KEY_DESCRIPTION_FR, descriptionFr);
    }

    //---------------------------------------------------------------

    public String getTitle(String languageLocale) {
        // For "en", "fr" or "ar" the matching title is returned. Any other code, for example "de",
        // returns null, so code using the result must handle null here. A null code throws
        // NullPointerException at the switch.
        switch (languageLocale) {
            case "en":
                return getTitleEn();

            case "fr":
                return getTitleFr();

            case "ar":
                return getTitleAr();

            default:
                return null;
        }
    }

    public String getTitle(Context context) {
        return getTitle(AppPreferences.getLanguageLocale(context));
    }

    //---------------------------------------------------------------

    public String getDescription(String languageLocale) {
        // Uses the same three codes as getTitle. An unknown code such as "es" returns "", while a
        // known code with no stored text returns null from getString.
        switch (languageLocale) {
            case "en":
                return getDescriptionEn();

            case "fr":
                return getDescriptionFr();

            case "ar":
                return getDescriptionAr();

            default:
                return "";
        }
    }

    public String getDescription(Context context) {
        return getDescription(AppPreferences.getLanguageLocale(context));
    }

    //---------------------------------------------------------------

    public ParseFile getCoverImg() {
        // Returns only the file reference; this call does not download the image data.
        return getParseFile(KEY_COVER_IMG);
    }

    public void setCoverImg(ParseFile coverImg) {
        put(KEY_COVER_IMG, coverImg);
    }

    //---------------------------------------------------------------

    public Boolean getImportant() {
        // getBoolean yields false for a missing column, so an unset flag reads as Boolean.FALSE
        // and never as null.
        return getBoolean(KEY_IMPORTANT);
    }

    public void setImportant(Boolean important) {
        put(KEY_IMPORTANT, important);
    }

    public Boolean getPublished() {
        return getBoolean(KEY_PUBLISHED);
    }

    public void setPublished(Boolean published) {
        put(KEY_PUBLISHED, published);
    }

    //---------------------------------------------------------------

    public String getSourceLink() {
        // One link is shared by all languages; only the source name varies by locale.
        return getString(KEY_SOURCE_LINK);
    }

    public void setSourceLink(String sourceLink) {
        put(KEY_SOURCE_LINK, sourceLink);
    }

    //---------------------------------------------------------------

    private String getSourceNameEn() {
        return getString(KEY_SOURCE_NAME_EN);
    }

    private String getSourceNameAr() {
        return getString(KEY_SOURCE_NAME_AR);
    }

    private String getSourceNameFr() {
        return getString(KEY_SOURCE_NAME_FR);
    }

    //---------------------------------------------------------------

    public String getSourceName(String languageLocale) {
        // "en", "fr" and "ar" pick a stored name; any other code returns "". A null code throws
        // NullPointerException at the switch.
        switch (languageLocale) {
            case "en":
                return getSourceNameEn();

            case "fr":
                return getSourceNameFr();

            case "ar":
                return getSourceNameAr();

            default:
                return "";
        }
    }

    public String getSourceName(Context context) {
        return getSourceName(AppPreferences.getLanguageLocale(context));
    }

    //=======================================================================================

    public static ParseQuery<News> getQuery() {
        // Typed query over all News rows; no published, important or date constraint is applied
        // here.
        return ParseQuery.getQuery(News.class);
    }
}
