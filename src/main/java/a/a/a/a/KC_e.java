package a.a.a.a;

import android.app.Fragment;
import android.os.Bundle;

/**
 * A page or screen of the SDK, on the platform's fragments.
 */
public class KC_e extends Fragment {

    /**
     * Sets the arguments that the fragment reads when it builds its view.
     */
    public void f(Bundle args) {
        setArguments(args);
    }
}
