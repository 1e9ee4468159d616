/*
 * Builds one feed page for the pager: a frame that holds a pull-to-refresh web view, which loads
 * the watch or profile address picked by the "type" argument. A link whose path ends in .mp4 is
 * not loaded. It becomes a VideoFragment, which the activity's TabFragmentManager adds inside this
 * frame and records under the feed's tab, so back can close it later.
 */
package com.norratia.android;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The watch (argument "type" 0) or profile (1) feed: the SDK's page in a web view that a pull
 * reloads. A link to a video (.mp4) opens a VideoFragment over the feed's tab.
 */
public class FeedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any type other than 0 is treated as profile, both for the address and for the tab.
        final int type = getArguments().getInt("type");
        // With the id below, the watch frame is 12330 and the profile frame is 12331, so the two
        // feeds never share a video container.
        final FrameLayout layout = new FrameLayout(getActivity());
        // The container id of the videos opened over this feed
        layout.setId(12330 + type);
        final CustomWebView webView = new CustomWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setIsRefreshable(true);
        webView.addPullToRefreshListener(new CustomWebView.OnPullToRefreshListener() {

            @Override
            public void onPullToRefresh() {
                webView.getWebView().reload();
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String path = Uri.parse(url).getPath();
                if (path == null || !path.endsWith(".mp4")) {
                    // Returning false lets the web view load every other link itself.
                    return false;
                }
                NorratiaActivity activity = (NorratiaActivity) getActivity();
                Bundle args = new Bundle();
                args.putString("url", url);
                VideoFragment video = new VideoFragment();
                video.setArguments(args);
                // The tab index is asked of the activity because it shifts with the mode: in
                // watch-only mode there is no share tab, and watch is 0.
                int tab = activity.indexOfTabType(type == 0 ? TabType.WATCH : TabType.PROFILE);
                activity.getTabFragmentManager().open(tab, layout.getId(), video);
                // True stops the web view from loading the video as a page.
                return true;
            }
        });
        webView.loadUrl(getString(Norratia.getResourceIdByName("string", type == 0 ? "norratia_watch_url" : "norratia_profile_url")));
        layout.addView(webView);
        return layout;
    }
}
