/*
 * Drives the game activity through its lifecycle under Robolectric, with the native activity's
 * onCreate shadowed, and checks its effects only through the log lines written by the player, ad
 * and analytics classes. Every assertion counts log entries by tag and message prefix, so counts
 * are cumulative from setup onward and depend on the order of the calls below.
 */
package com.unity3d.player;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class UnityPlayerNativeActivityTest {

    /**
     * Counts the entries under the tag whose message begins with msg; matching on a prefix lets
     * "injectEvent" match whatever event text follows it.
     */
    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(msg)).count();
    }

    @Test
    public void gameRunsPlayerWithAdsAndAnalytics() {
        ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayerNativeActivity game = controller.get();
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        // A non-zero masked value means the fullscreen window flag is set.
        assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(5, logged("AddActivity", "sendRequest"));
        assertEquals(1, logged("InterstitialAd", "show"));

        // This is the characters constructor (time, text, device, flags). With the key down and up
        // and the two motion events below, five events must each reach the player once.
        game.dispatchKeyEvent(new KeyEvent(0, "text", 0, 0));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        assertEquals(5, logged("UnityPlayer", "injectEvent"));
        game.onWindowFocusChanged(false);
        game.onConfigurationChanged(new Configuration());
        assertEquals(1, logged("UnityPlayer", "windowFocusChanged false"));
        assertEquals(1, logged("UnityPlayer", "configurationChanged"));

        controller.pause();
        assertEquals(1, logged("UnityPlayer", "pause"));
        assertEquals(1, logged("MobclickAgent", "onPause"));
        controller.resume();
        // Two, because setup() has already driven one resume.
        assertEquals(2, logged("UnityPlayer", "resume"));
        assertEquals(2, logged("MobclickAgent", "onResume"));
        // Quit is expected only once the activity is destroyed.
        controller.pause().stop().destroy();
        assertEquals(1, logged("UnityPlayer", "quit"));
    }
}
