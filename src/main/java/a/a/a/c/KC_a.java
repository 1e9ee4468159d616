package a.a.a.c;

import com.norratia.android.TabType;

/**
 * A tab of the tab bar: its type and its index, which is also its page in the pager.
 */
public class KC_a {

    private static boolean loggedIn = false;
    private final TabType type;
    private final int index;

    public KC_a(TabType type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Whether a user is logged in to the SDK.
     */
    public static boolean a() {
        return loggedIn;
    }

    public static void a(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    public TabType d() {
        return this.type;
    }

    /**
     * Only the profile needs a logged-in user.
     */
    public boolean f() {
        return this.type == TabType.PROFILE;
    }

    public int g() {
        return this.index;
    }
}
