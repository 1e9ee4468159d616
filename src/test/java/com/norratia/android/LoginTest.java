/*
 * Drives the login flow from NorratiaActivity. Choosing the profile tab raises the login dialog,
 * its button starts WebActivity, and the login page in that window logs in and closes once it
 * starts loading the done address. The tests also check that a logged-in user is not asked again,
 * and that back, a touch outside or a recreated window each destroy the web view and finish.
 */
package com.norratia.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import a.a.a.c.Tab;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private NorratiaActivity screen;

    @Before
    public void setUp() {
        Norratia.setApplicationContextFrom(RuntimeEnvironment.getApplication());
        // The logged-in flag is static, so it is reset before each test; otherwise one test's
        // login would carry into the next.
        Tab.setLoggedIn(false);
        this.screen = NorratiaActivityTest.open(NorratiaActivity.DEFAULT_MODE, null).get();
    }

    /** Selects WATCH, then PROFILE, taps the dialog's login button and opens the window that it starts. */
    private ActivityController<WebActivity> openLoginWindow() {
        NorratiaActivityTest.tap(this.screen, "tab_watch");
        NorratiaActivityTest.tap(this.screen, "tab_profile");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that queued work runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(this.screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private static WebView webView(WebActivity window) {
        // The fragment manager wraps the fragment's view in a frame of its own.
        ViewGroup frame = (ViewGroup) ((ViewGroup) window.findViewById(12321)).getChildAt(0);
        return ((CustomWebView) frame.getChildAt(0)).getWebView();
    }

    @Test
    public void reachingDoneAddressLogsInAndClosesWindow() {
        WebActivity window = openLoginWindow().get();
        WebView page = webView(window);
        // The page starts at the login address from the test's string resources.
        assertEquals("http://localhost:8080/login", shadowOf(page).getLastLoadedUrl());
        // A login page that is not the done address must not log in.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://localhost:8080/login/form", null);
        assertFalse(Tab.isLoggedIn());
        // The done address is matched as a prefix, so a query such as ?user=1 still counts.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://localhost:8080/login/done?user=1", null);
        assertTrue(Tab.isLoggedIn());
        assertTrue(window.isFinishing());

        // Once logged in, tapping profile again must raise no new dialog, so the earlier dialog is
        // still the latest one.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        asked.dismiss();
        NorratiaActivityTest.tap(this.screen, "tab_watch");
        NorratiaActivityTest.tap(this.screen, "tab_profile");
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOrTouchOutsideClosesWindow() {
        WebActivity window = openLoginWindow().get();
        WebView page = webView(window);
        window.onBackPressed();
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertTrue(window.isFinishing());

        window = openLoginWindow().get();
        page = webView(window);
        // A touch outside is handled, returning true, and closes the window as back does.
        assertTrue(window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertTrue(window.isFinishing());

        // recreate() rebuilds the window from saved state; back must still destroy the new
        // fragment's web view.
        window = openLoginWindow().recreate().get();
        page = webView(window);
        window.onBackPressed();
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertTrue(window.isFinishing());
    }
}
