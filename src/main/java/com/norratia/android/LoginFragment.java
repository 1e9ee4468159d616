package com.norratia.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import a.a.a.c.Tab;

/**
 * The login page at argument "url". When the page reaches the login-done address, the user is
 * logged in and the window closes.
 */
public class LoginFragment extends Fragment {

    private CustomWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any page start whose address begins with this counts as done, for example
        // ".../login/done?user=1".
        final String doneUrl = getString(Norratia.getResourceIdByName("string", "norratia_login_done_url"));
        this.webView = new CustomWebView(getActivity());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.enableKeyboardAdjust();
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This is checked when a load starts, so the window closes before the done page
                // finishes loading.
                if (url.startsWith(doneUrl)) {
                    Tab.setLoggedIn(true);
                    getActivity().finish();
                }
            }
        });
        this.webView.loadUrl(getArguments().getString("url"));
        return this.webView;
    }

    /**
     * Lets the web view go when the window closes.
     */
    public void onClose() {
        // This needs onCreateView to have run, because the web view is created there.
        this.webView.destroy();
    }
}
