/*
 * Opens the SDK's activity the way a game would, after giving the SDK the application context and
 * its key and secret. It then reports the tab bar and which pager page is in view, and saves the
 * rendered window. Its save helper is shared with GameStart.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import a.a.a.c.Tab;
import com.norratia.android.Norratia;
import com.norratia.android.NorratiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The SDK screen as a game opens it, with Robolectric as the host:
 * mvn -q test -Dtest=SdkScreenStart [-Dmode=1]
 * Prints the tabs and the page that shows, and saves the screen to target/sdk-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkScreenStart {

    @Test
    public void start() throws Exception {
        Context game = RuntimeEnvironment.getApplication();
        Norratia.setApplicationContextFrom(game);
        Norratia.initKeyAndSecret("developer-key", "developer-secret", "Sysaria");
        // -Dmode picks the mode; Integer.getInteger falls back to DEFAULT_MODE when the property
        // is absent or not a number.
        Intent intent = new Intent(game, NorratiaActivity.class).putExtra("mode", Integer.getInteger("mode", NorratiaActivity.DEFAULT_MODE));
        NorratiaActivity screen = Robolectric.buildActivity(NorratiaActivity.class, intent).setup().get();
        // Lets the work the activity queued on the main thread finish before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (Tab tab : screen.getTabBar()) {
            System.out.println("tab " + tab.getIndex() + ": " + tab.getType());
        }
        System.out.println("selected: " + screen.getTabBar().getSelectedTab().getType());
        View pager = screen.findViewById(Norratia.getResourceIdByName("id", "pager"));
        for (int i = 0; i < screen.getTabBar().size(); i++) {
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page
            // the pager has not created comes back null.
            Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            // A page is in view when its left edge equals the pager's scroll offset. For example,
            // with pages 1080 wide, page 1 has left 1080 and shows when scrollX is 1080.
            boolean showing = page.getView().getLeft() == pager.getScrollX();
            System.out.println("page: " + page.getClass().getSimpleName() + (showing ? " (showing)" : ""));
        }
        save(screen, "target/sdk-screen.png");
    }

    static void save(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view, and a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect. The target directory must
            // already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
