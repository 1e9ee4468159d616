/*
 * Wraps a WebView inside a RelativeLayout that adds two behaviours: a pull-to-refresh bar drawn
 * over the top edge, and a vertical shift of the whole view when the window's visible height
 * changes. When refreshing is enabled, a touch listener on the inner WebView drives the bar
 * through isTouching and touchStartY. It creates the bar on a press at the top of the page, widens
 * it as the finger moves down, and notifies refreshListeners once the drag covers the configured
 * distance. The shift only happens after enableKeyboardAdjust installs its layout listener, and
 * the remaining public methods forward to the inner WebView.
 */
package com.norratia.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashSet;

@SuppressLint("ClickableViewAccessibility")
public class CustomWebView extends RelativeLayout {
    /**
     * Callback fired from the touch listener when a downward drag from the top of the page covers
     * the full refresh distance.
     */
    static interface OnPullToRefreshListener {
        public void onPullToRefresh();
    }
    /**
     * Visible display height at the last applied translation; it stays -1 until
     * enableKeyboardAdjust records a first value.
     */
    private int lastVisibleHeight = -1;
    /**
     * Captured on the first layout pass that has layout params; until then the keyboard listener
     * does nothing.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;

    private boolean isRefreshable = false;
    private boolean isTouching = false;
    /**
     * Fraction of this view's height a drag must cover to trigger a refresh; with the default .3
     * and a height of 1000 px, a 300 px pull fires the listeners.
     */
    private float refreshDistanceHeightFraction = .3f;
    private float touchStartY;
    /**
     * A set, so adding the same listener twice registers it once; the order listeners are called
     * in is not defined.
     */
    private HashSet<OnPullToRefreshListener> refreshListeners = new HashSet<OnPullToRefreshListener>();
    private WebView webView;

    public CustomWebView(Context context) {
        super(context);
        this.webView = new WebView(context);
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes and style go to the inner WebView as well as to this layout, so XML
        // settings reach both.
        this.webView = new WebView(context, attrs);
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.webView = new WebView(context, attrs, defStyle);
        initWebView();
    }

    private void initWebView() {
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        addView(this.webView);
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A disabled WebView consumes every event here, so neither the refresh logic nor
                // the WebView's own handling sees it.
                if (!v.isEnabled()) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Scroll one pixel down and straight back to the original position
                        int scrollY = CustomWebView.this.webView.getScrollY();
                        CustomWebView.this.webView.scrollTo(CustomWebView.this.webView.getScrollX(), CustomWebView.this.webView.getScrollY() + 1);
                        CustomWebView.this.webView.scrollTo(CustomWebView.this.webView.getScrollX(), scrollY);
                }
                if (CustomWebView.this.isRefreshable) {
                    LayoutParams params;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            CustomWebView.this.isTouching = true;
                            CustomWebView.this.touchStartY = event.getY();
                            // The fixed id 100 marks the refresh bar, which is looked up rather
                            // than held in a field; a bar is only created when none exists and the
                            // page is scrolled to its very top.
                            if (CustomWebView.this.findViewById(100) == null) {
                                if (CustomWebView.this.webView.getScrollY() == 0) {
                                    // The bar starts with zero width and a height of four units
                                    // scaled by xdpi over the default density of 160, so a 320 dpi
                                    // screen gives 8 px.
                                    params = new LayoutParams(0, Math.round(CustomWebView.this.getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 4));
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    LinearLayout refreshBar = new LinearLayout(CustomWebView.this.getContext());
                                    refreshBar.setLayoutParams(params);
                                    refreshBar.setId(100);
                                    refreshBar.setBackgroundResource(Norratia.getResourceIdByName("color", "norratiaButtonActive"));
                                    CustomWebView.this.addView(refreshBar);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Ending or cancelling the gesture removes any bar still shown, so a
                            // partial pull leaves nothing behind.
                            CustomWebView.this.isTouching = false;
                            View child = CustomWebView.this.findViewById(100);
                            if (child != null) {
                                CustomWebView.this.removeView(child);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A downward drag grows the bar only while the page cannot scroll
                            // further up; otherwise the move is left to the WebView.
                            if (CustomWebView.this.isTouching && !CustomWebView.this.webView.canScrollVertically(-1)) {
                                LinearLayout refreshBar = (LinearLayout) CustomWebView.this.findViewById(100);
                                if (refreshBar != null) {
                                    float scrollPercentage = event.getY() - CustomWebView.this.touchStartY;
                                    // Dragging above the start point moves the start point up with
                                    // the finger, so pulling down again counts from the highest
                                    // point reached rather than from where the press began.
                                    if (scrollPercentage < 0) {
                                        CustomWebView.this.touchStartY += scrollPercentage;
                                        scrollPercentage = 0f;
                                    }
                                    // Turns the drag into a 0 to 1 progress value: with a height
                                    // of 1000 and a fraction of .3, a 75 px drag gives 0.25.
                                    scrollPercentage /= CustomWebView.this.getHeight() * CustomWebView.this.refreshDistanceHeightFraction;
                                    scrollPercentage = Math.max(scrollPercentage, 0f);
                                    scrollPercentage = Math.min(scrollPercentage, 1f);
                                    // At full progress the bar is removed before the listeners
                                    // run; later moves then find no bar, so listeners fire at most
                                    // once per press.
                                    if (scrollPercentage == 1f) {
                                        Norratia.Logger.log("CustomWebView", "Reloading page.");
                                        CustomWebView.this.removeView(refreshBar);
                                        for (OnPullToRefreshListener l : CustomWebView.this.refreshListeners) {
                                            l.onPullToRefresh();
                                        }
                                    }
                                    params = (LayoutParams) (refreshBar.getLayoutParams());
                                    // Width grows with the square root of progress, so a progress
                                    // of 0.25 already gives half the layout's width.
                                    params.width = (int) (CustomWebView.this.getWidth() * Math.pow(scrollPercentage, .5));
                                    refreshBar.setLayoutParams(params);
                                }
                            }
                            break;
                    }
                }

                // Returning false lets the WebView still process every enabled event, so scrolling
                // and taps keep working alongside the refresh bar.
                return false;
            }
        });
    }

    /**
     * Height of the window's visible display frame, compared between layout passes to detect a
     * change.
     */
    private int getVisibleDisplayHeight() {
        Rect r = new Rect();
        this.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    final void enableKeyboardAdjust() {
        // setTranslationY only exists from API 11, so on older devices no listener is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            lastVisibleHeight = getVisibleDisplayHeight();
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (originalLayoutParams == null) {
                        originalLayoutParams = getLayoutParams();
                    }
                    if (originalLayoutParams != null) {
                        int visibleHeight = getVisibleDisplayHeight();
                        // Runs only when the visible height has changed since the last applied
                        // translation, so ordinary layout passes do nothing.
                        if (visibleHeight != lastVisibleHeight) {
                            int height = getRootView().getHeight();
                            View norratiaMain = getRootView().findViewById(Norratia.getResourceIdByName("id", "norratia_main"));
                            if (norratiaMain != null) {
                                float translationY = norratiaMain.getBottom();
                                // Example: a root height of 1920 and a visible height of 1200 give
                                // a difference of 720; with the norratia_main bottom at 1500 the
                                // translation is 1920 - 720 - 1500 = -300, lifting the view by 300
                                // px. When the difference is zero or negative, the translation is
                                // its negation, so an unchanged height resets it to 0.
                                int heightDiff = height - visibleHeight;
                                if (heightDiff > 0) {
                                    translationY = height + -heightDiff - translationY;
                                } else {
                                    translationY = -heightDiff;
                                }
                                setTranslationY(translationY);
                                Norratia.Logger.log("ClickCorrectWebView", "translating by " + heightDiff);
                                // This is updated only when norratia_main is found, so a missing
                                // view is retried on the next layout.
                                lastVisibleHeight = visibleHeight;
                            }
                        }
                    }
                }
            });
        }
    }

    public void addPullToRefreshListener(OnPullToRefreshListener l) {
        this.refreshListeners.add(l);
    }

    /**
     * Releases the WebView and clears the field, so this must be the last call: every forwarding
     * method dereferences that field.
     */
    public void destroy() {
        this.webView.destroy();
        this.webView = null;
    }

    public WebSettings getSettings() {
        return this.webView.getSettings();
    }

    public WebView getWebView() {
        return this.webView;
    }

    public void loadData(String data, String mimeType, String encoding) {
        this.webView.loadData(data, mimeType, encoding);
    }

    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        this.webView.postUrl(url, postData);
    }

    public void removePullToRefreshListener(OnPullToRefreshListener l) {
        this.refreshListeners.remove(l);
    }

    public void setIsRefreshable(boolean isRefreshable) {
        this.isRefreshable = isRefreshable;
    }

    public void setRefreshDistanceHeightFraction(float refreshDistanceHeightFraction) {
        this.refreshDistanceHeightFraction = refreshDistanceHeightFraction;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webView.setWebViewClient(client);
    }
}
