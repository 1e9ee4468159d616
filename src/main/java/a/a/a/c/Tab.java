package a.a.a.c;

import com.norratia.android.TabType;

/**
 * A tab of the tab bar: its type and its index, which is also its page in the pager.
 */
public class Tab {

    /**
     * Static, so the login state is shared by every tab and screen for the life of the process. It
     * starts out false.
     */
    private static boolean loggedIn = false;
    private final TabType type;
    private final int index;

    public Tab(TabType type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Whether a user is logged in to the SDK.
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * LoginFragment sets this to true on the login-done address. The tests reset it to false.
     */
    public static void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    public TabType getType() {
        return this.type;
    }

    /**
     * Only the profile needs a logged-in user.
     */
    public boolean needsLogin() {
        return this.type == TabType.PROFILE;
    }

    public int getIndex() {
        return this.index;
    }
}
