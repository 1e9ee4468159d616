/*
 * Runs the game activity against a local HTTP ad server, walks the ad system through init and
 * show, and prints what each stage produced. The activity the show call starts is read back from
 * the game and launched with the same intent. Its rendered window is then written to a PNG by
 * SdkScreenStart.save.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sysaria.adserver.AdServer;
import com.sysaria.androidplatform.ShowAD;
import com.sysaria.androidplatform.TrinitADSystem;
import com.unity3d.player.ShadowNativeActivity;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The game, with Robolectric as the host and the ad server stand-in on this machine:
 * mvn -q test -Dtest=GameStart
 * Starts the game's activity, then does what the game's script does with the ad system, prints
 * what came back and saves the ad screen to target/ad-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Port 0 binds the server to a free loopback port, so the address must come from url()
        // after construction.
        AdServer server = new AdServer("<html><body style=\"background:#1565C0;color:#FFFFFF\"><h1>Play Sysaria 2</h1></body></html>",
                "ad-1", "http://localhost/sysaria2", "key-1");
        UnityPlayerNativeActivity game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        // Runs the tasks queued on the main looper, such as the interstitial's posted load
        // callback, before its log is printed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.getLogsForTag("InterstitialAd").forEach(log -> System.out.println("interstitial: " + log.msg));

        TrinitADSystem ads = new TrinitADSystem(game);
        ads.initData(server.url(), "app-1");
        // Polls for up to 15 seconds, idling the main looper every 50 ms so that queued
        // main-thread work can run. On timeout it carries on and calls show anyway.
        for (long end = System.currentTimeMillis() + 15000; !ads.isOK && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ads.showTrinitiAD();
        System.out.println("ad record: app address " + ads.adAppUrl + ", page " + new String(Files.readAllBytes(Paths.get(ads.fileLoad1))));
        // This is null if nothing was started, and in that case the next line throws.
        Intent shown = shadowOf(game).getNextStartedActivity();
        System.out.println("ShowAD started with " + shown.getExtras());
        ShowAD screen = Robolectric.buildActivity(ShowAD.class, shown).setup().get();
        System.out.println("ShowAD shows " + shadowOf((WebView) screen.findViewById(com.sysaria.androidplatform.R.id.ad_page)).getLastLoadedUrl());
        SdkScreenStart.save(screen, "target/ad-screen.png");
        // Reached only if every step above succeeds.
        server.stop();
    }
}
