package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The SDK's share page. It has text fields, so the view moves up over the keyboard.
 */
public class ShareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomWebView webView = new CustomWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without this, the keyboard would cover the share page's text fields.
        webView.enableKeyboardAdjust();
        // Each call to onCreateView makes a fresh web view, so the page loads again every time.
        webView.loadUrl(getString(Norratia.getResourceIdByName("string", "norratia_share_url")));
        return webView;
    }
}
