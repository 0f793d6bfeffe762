/*
 * A deprecated web-view screen whose only behavior is giving AWebViewFragment a fixed Instagram
 * page address to load.
 */
package com.nordabex.android.history.fragments;

import com.nordabex.android.history.fragments.abstracts.AWebViewFragment;

@Deprecated
public class InstagramFragment extends AWebViewFragment {
    public static InstagramFragment getInstance() {
        return new InstagramFragment();
    }

    @Override
    protected String getUrl() {
        return "https://www.instagram.com/exampleoldtown/";
    }
}
