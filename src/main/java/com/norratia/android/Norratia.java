package com.norratia.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

/**
 * The SDK's setup: the game hands in its context, key, secret and app name before it starts
 * NorratiaActivity.
 */
public final class Norratia {

    /**
     * Package-visible so other SDK classes can read it directly. setApplicationContextFrom must
     * run before any resource lookup below.
     */
    static Context applicationContext;
    private static String developerKey;
    private static String developerSecret;
    private static String applicationName;

    public static final class Logger {

        private static final String TAG = "Norratia";

        public static void log(String msg) {
            Log.d(TAG, msg);
        }

        public static void log(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    public static void setApplicationContextFrom(Context context) {
        // The application context is kept instead of the given one, so holding it statically does
        // not keep an activity alive.
        applicationContext = context.getApplicationContext();
    }

    /**
     * Stored as given, nulls included; nothing here checks them.
     */
    public static void initKeyAndSecret(String key, String secret, String appName) {
        developerKey = key;
        developerSecret = secret;
        applicationName = appName;
    }

    public static String getDeveloperKey() {
        return developerKey;
    }

    public static String getDeveloperSecret() {
        return developerSecret;
    }

    public static String getApplicationName() {
        return applicationName;
    }

    /**
     * The id of the app's resource of the given type and name, or 0 when there is none.
     */
    public static int getResourceIdByName(String type, String name) {
        return applicationContext.getResources().getIdentifier(name, type, applicationContext.getPackageName());
    }

    /**
     * The game's current orientation, as a value for Activity.setRequestedOrientation.
     */
    public static int getScreenOrientation() {
        // Every orientation other than landscape, undefined included, maps to portrait.
        if (applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * This only writes a debug log under the tag "Norratia".
     */
    public static void notifyViewDidAppear() {
        Logger.log("viewDidAppear");
    }

    public static void notifyViewDidDisappear() {
        Logger.log("viewDidDisappear");
    }
}
