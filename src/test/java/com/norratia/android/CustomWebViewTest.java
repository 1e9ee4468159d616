/*
 * Checks that the keyboard adjust moves the view up to the bottom of the visible frame when that
 * bottom rises above the main container's bottom, and back to zero when the frame grows again.
 */
package com.norratia.android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    private int visibleHeight;

    @Test
    public void keyboardAdjustMovesViewAboveKeyboardAndBack() {
        Norratia.setApplicationContextFrom(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout main = new FrameLayout(activity);
        // The view sits in the norratia_main container, because the expected shift is measured
        // from that container's bottom.
        main.setId(Norratia.getResourceIdByName("id", "norratia_main"));
        // Overriding the visible frame lets the test fake a keyboard by shrinking visibleHeight.
        CustomWebView view = new CustomWebView(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 100, visibleHeight);
            }
        };
        main.addView(view);
        activity.setContentView(main);
        this.visibleHeight = activity.getWindow().getDecorView().getHeight();
        view.enableKeyboardAdjust();
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0f, view.getTranslationY(), 0f);

        this.visibleHeight -= 200;
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // With 200 pixels hidden, the expected translation is the new visible bottom minus the
        // container's bottom.
        assertEquals(this.visibleHeight - main.getBottom(), view.getTranslationY(), 0f);

        this.visibleHeight += 200;
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0f, view.getTranslationY(), 0f);
    }
}
