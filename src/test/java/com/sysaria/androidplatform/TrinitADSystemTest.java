/*
 * Runs TrinitADSystem against a local AdServer that answers with a given page, ad id, app address
 * and key. The tests check that an ad asked for before its data arrives is shown once it does, and
 * that a ready ad starts ShowAD with the saved file and the app address. They also check that the
 * ad button reports the click and opens the app, and that an empty or error answer shows nothing.
 */
package com.sysaria.androidplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sysaria.adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrinitADSystemTest {

    private AdServer server;
    private Activity game;
    private TrinitADSystem ads;

    @Before
    public void setUp() throws Exception {
        this.game = Robolectric.setupActivity(Activity.class);
        this.ads = new TrinitADSystem(this.game);
    }

    @After
    public void tearDown() {
        // Each test starts its server through initData, so every test must call it before teardown
        // stops the server.
        this.server.stop();
    }

    /**
     * Polls every 20 ms for up to 15 seconds and idles the main looper each time so posted
     * callbacks run; the assert fails the test once time runs out.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void initData(String page) throws Exception {
        initData(page, "ad-7");
    }

    private void initData(String page, String adId) throws Exception {
        this.server = new AdServer(page, adId, "http://localhost/app", "key-7");
        this.ads.initData(this.server.url(), "app-1");
    }

    @Test
    public void adShownWhenItArrivesAfterShowWasAsked() throws Exception {
        initData("<p>ad</p>");
        this.ads.showTrinitiAD();
        // Nothing is started at once; the ad is expected to start only after isOK becomes true.
        assertNull(shadowOf(this.game).getNextStartedActivity());
        await(() -> this.ads.isOK);
        assertEquals("ad-7", this.ads.adId);
        assertEquals("key-7", this.ads.securekey);
        // The served page is written to the file at the path fileLoad1.
        assertEquals("<p>ad</p>", new String(Files.readAllBytes(Paths.get(this.ads.fileLoad1))));
        assertEquals(ShowAD.class.getName(), shadowOf(this.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adShownAtOnceReportsClickOpensAppAndHides() throws Exception {
        initData("<p>ad</p>");
        await(() -> this.ads.isOK);
        this.ads.showTrinitiAD();
        Intent intent = shadowOf(this.game).getNextStartedActivity();
        assertEquals("http://localhost/app", intent.getStringExtra("openUrl"));
        assertTrue(intent.getStringExtra("fileLoad1").endsWith("index_load1.html"));

        ShowAD screen = Robolectric.buildActivity(ShowAD.class, intent).setup().get();
        assertEquals("file://" + this.ads.fileLoad1, shadowOf(TrinitADSystem.webView_center).getLastLoadedUrl());
        TrinitADSystem.button_click.performClick();
        await(() -> !this.server.clicks.isEmpty());
        // The click report carries the app id from initData and the ad id and key from the
        // server's answer.
        assertTrue(this.server.clicks.get(0).startsWith("action=clickAd&appId=app-1"));
        assertTrue(this.server.clicks.get(0).endsWith("&adId=ad-7&securekey=key-7"));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/app", open.getDataString());
        assertTrue(screen.isFinishing());

        // hideTrinitiAD closes the ShowAD screen that is open.
        ShowAD again = Robolectric.buildActivity(ShowAD.class, intent).setup().get();
        this.ads.hideTrinitiAD();
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyOrErrorAnswerShowsNothing() throws Exception {
        for (String errorText : new String[] {null, "error"}) {
            ShadowLog.clear();
            // Each case serves no ad id, with either no page or the text "error".
            initData(errorText, null);
            this.ads.showTrinitiAD();
            // The wait ends on the request's finish log under the empty tag, since isOK never
            // turns true here.
            await(() -> ShadowLog.getLogsForTag("").stream().anyMatch(log -> log.msg.endsWith("getRequest2------onFinish")));
            assertFalse(this.ads.isOK);
            assertNull(shadowOf(this.game).getNextStartedActivity());
        }
    }
}
