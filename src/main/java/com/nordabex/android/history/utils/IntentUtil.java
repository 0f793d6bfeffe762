/*
 * Builds ready-to-start intents for viewing a URL, sharing plain text, dialling, e-mailing through
 * a chooser, and picking content of several MIME types. None of these methods starts an activity
 * itself.
 */
package com.nordabex.android.history.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that hand work to other apps.
 */
public class IntentUtil {

    public static Intent getBrowserIntent(String url) {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent getShareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static Intent getDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent getSendEmailIntent(String to, String subject, String body, String chooserTitle) {
        // The address goes both into the mailto: URI and into EXTRA_EMAIL. The method returns a
        // chooser wrapping this intent, so the caller starts the chooser.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(intent, chooserTitle);
    }

    /**
     * @param mimeTypes a comma separated list, such as "video/*, image/*"
     */
    public static Intent getPickIntent(String mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.split("\\s*,\\s*"));
        return intent;
    }
}
