/*
 * A deprecated web-view screen whose only behavior is giving AWebViewFragment a fixed Facebook
 * page address to load.
 */
package com.nordabex.android.history.fragments;

import com.nordabex.android.history.fragments.abstracts.AWebViewFragment;

@Deprecated
public class FacebookFragment extends AWebViewFragment {
    public static FacebookFragment getInstance() {
        return new FacebookFragment();
    }

    @Override
    protected String getUrl() {
        return "https://facebook.com/exampleoldtown";
    }
}
