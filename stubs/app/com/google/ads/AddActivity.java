package com.google.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the banner ad manager (ad services are not rebuilt): logs what it is asked
 * under "AddActivity".
 */
public class AddActivity {

    private static final String TAG = "AddActivity";
    private static AddActivity instance;

    public static AddActivity getInstance(Activity activity) {
        if (instance == null) {
            instance = new AddActivity();
        }
        return instance;
    }

    public void isStatusBarVisible(boolean visible) {
        Log.d(TAG, "isStatusBarVisible " + visible);
    }

    public void setappId(String appId) {
        Log.d(TAG, "setappId " + appId);
    }

    public void sendRequest(int type) {
        Log.d(TAG, "sendRequest " + type);
    }
}
