package com.nordabex.android.history.fragments.abstracts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;

/**
 * A web view showing the page of getUrl().
 */
public abstract class AWebViewFragment extends AAnalyticsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the view instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        return webView;
    }

    @Override
    protected String getScreenName() {
        return getClass().getName();
    }

    protected abstract String getUrl();
}
