/*
 * Tests NorratiaActivity through its views: the tabs and pages of each mode, tab taps that move
 * the pager and raise the login dialog, video opening and back handling, recreation from saved
 * state, and pull-to-refresh on a feed. The static helpers open an activity with a mode extra, tap
 * a view found by resource name, and reach the pager and a feed's web view; LoginTest reuses them.
 * open and tap idle the main looper, so posted work has run before anything is checked.
 */
package com.norratia.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class NorratiaActivityTest {

    @Before
    public void setUp() {
        // Norratia keeps its setup and the login flag in statics, so both are reset before each
        // test.
        Norratia.setApplicationContextFrom(RuntimeEnvironment.getApplication());
        Norratia.initKeyAndSecret("key", "secret", "Game");
        Tab.setLoggedIn(false);
    }

    static ActivityController<NorratiaActivity> open(int mode, Bundle saved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorratiaActivity.class).putExtra("mode", mode);
        ActivityController<NorratiaActivity> controller = Robolectric.buildActivity(NorratiaActivity.class, intent);
        // A saved bundle is handed to setup, which rebuilds the activity from it.
        controller = saved == null ? controller.setup() : controller.setup(saved);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void tap(NorratiaActivity activity, String id) {
        activity.findViewById(Norratia.getResourceIdByName("id", id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewPager pager(NorratiaActivity activity) {
        return (ViewPager) activity.findViewById(Norratia.getResourceIdByName("id", "pager"));
    }

    /** The web view of the feed page at index i. */
    static CustomWebView feed(NorratiaActivity activity, int i) {
        // The pager's adapter tags each page fragment as android:switcher:<pager id>:<index>, so
        // this tag finds page i.
        String tag = "android:switcher:" + pager(activity).getId() + ":" + i;
        // The fragment manager wraps the page's layout in a frame of its own.
        ViewGroup frame = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // The feed's own FrameLayout is the first child of the frame, and the web view is the
        // first child of that layout.
        return (CustomWebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void modesGiveTheirTabsAndPages() {
        NorratiaActivity activity = open(NorratiaActivity.DEFAULT_MODE, null).get();
        assertEquals(3, activity.getTabBar().size());
        assertEquals(3, pager(activity).getAdapter().getCount());
        // In default mode the tab indexes follow TabType order, so PROFILE is 2.
        assertEquals(2, activity.indexOfTabType(TabType.PROFILE));

        activity = open(NorratiaActivity.WATCH_ONLY_MODE, null).get();
        assertEquals(2, pager(activity).getAdapter().getCount());
        assertEquals(TabType.WATCH, activity.getTabBar().get(0).getType());
        // A type with no tab gives -1, and so does an activity that was never created.
        assertEquals(-1, activity.indexOfTabType(TabType.SHARE));
        assertEquals(-1, new NorratiaActivity().indexOfTabType(TabType.WATCH));
    }

    @Test
    public void startWithoutExtrasFinishes() {
        NorratiaActivity activity = Robolectric.buildActivity(NorratiaActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTabsMovesPagerAndProfileAsksForLogin() {
        NorratiaActivity activity = open(NorratiaActivity.DEFAULT_MODE, null).get();
        tap(activity, "tab_watch");
        assertEquals(1, pager(activity).getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());
        tap(activity, "tab_profile");
        assertEquals(2, pager(activity).getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Swipes don't move the pager past the tab bar.
        assertFalse(pager(activity).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }

    @Test
    public void videoPausesWhenItsTabIsLeftAndBackClosesItFirst() {
        NorratiaActivity activity = open(NorratiaActivity.DEFAULT_MODE, null).get();
        tap(activity, "tab_watch");
        WebView feed = feed(activity, 1).getWebView();
        // A link that is not a video is left to the web view, while an .mp4 path with a query is
        // taken over.
        assertFalse(shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, "http://localhost:8080/watch/2"));
        assertTrue(shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, "http://localhost:8080/v/1.mp4?s=1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The video is recorded under index 1, the watch tab in default mode.
        VideoFragment video = (VideoFragment) activity.getTabFragmentManager().getFragment(1);
        ShadowVideoView player = shadowOf(video.mediaPlayer);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Leaving the watch tab pauses its video.
        tap(activity, "tab_share");
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        tap(activity, "tab_watch");
        // The first back closes the video over the watch tab and keeps the activity; only the
        // second back finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getTabFragmentManager().getFragment(1));
        assertFalse(video.isAdded());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonFinishes() {
        NorratiaActivity activity = open(NorratiaActivity.DEFAULT_MODE, null).get();
        tap(activity, "tabbar_back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsModeTabAndSetup() {
        // The state is saved from a watch-only activity with PROFILE selected, then reopened with
        // a different mode extra.
        ActivityController<NorratiaActivity> controller = open(NorratiaActivity.WATCH_ONLY_MODE, null);
        tap(controller.get(), "tab_profile");
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Clearing the key, secret and name shows that recreation restores them from the saved
        // state.
        Norratia.initKeyAndSecret(null, null, null);

        NorratiaActivity activity = open(NorratiaActivity.DEFAULT_MODE, saved).get();
        // Two tabs and page 1 show that the saved mode and tab win over the new extra.
        assertEquals(2, activity.getTabBar().size());
        assertEquals(TabType.PROFILE, activity.getTabBar().getSelectedTab().getType());
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals("key", Norratia.getDeveloperKey());
        assertEquals("Game", Norratia.getApplicationName());
    }

    @Test
    public void fullPullOnFeedReloadsOnceAndHalfPullDoesNothing() {
        NorratiaActivity activity = open(NorratiaActivity.DEFAULT_MODE, null).get();
        CustomWebView feed = feed(activity, 1);
        // The test takes 30% of the view's height as a full pull; half of it must not reload.
        float full = feed.getHeight() * .3f;
        pull(feed, full / 2);
        assertEquals(0, shadowOf(feed.getWebView()).getReloadInvocations());
        // Passing that distance and moving further reloads once, not once for each move.
        pull(feed, full, full + 10);
        assertEquals(1, shadowOf(feed.getWebView()).getReloadInvocations());
        assertNull(feed.findViewById(100));
        // A pull that starts with the page scrolled down must not reload, even though it moves
        // further than the last one.
        feed.getWebView().scrollTo(0, 500);
        pull(feed, full + 510);
        assertEquals(1, shadowOf(feed.getWebView()).getReloadInvocations());
    }

    /**
     * Sends a down at y 0, then a move to each given y, to the inner web view, with no up.
     */
    static void pull(CustomWebView view, float... moves) {
        view.getWebView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (float y : moves) {
            view.getWebView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
    }
}
