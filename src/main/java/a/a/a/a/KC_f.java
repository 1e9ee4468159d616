package a.a.a.a;

import android.app.Activity;

/**
 * Activity base of the SDK's screens.
 */
public class KC_f extends Activity {

    public KC_h getSupportFragmentManager() {
        return new KC_h(getFragmentManager());
    }
}
