/*
 * Hosts the Unity player inside a NativeActivity, forwarding lifecycle, configuration, focus and
 * input events to it, with ads and analytics added around it. onCreate starts banner requests
 * through AddActivity and loads an interstitial before the Unity view is set up; the interstitial
 * is shown from the onReceiveAd listener callback once it arrives. onPause and onResume also
 * report sessions to MobclickAgent.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AddActivity;
import com.google.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

public class UnityPlayerNativeActivity extends NativeActivity implements AdListener{
    protected UnityPlayer mUnityPlayer;
    private AddActivity _AdManager;
    private InterstitialAd interstitialAd;
    private static final String LOG_TAG = "Interstitial";

    /**
     * Gets the AddActivity instance for this activity, configures it, then sends request code 5
     * five times in a row.
     */
    private void banner() {
    	_AdManager = AddActivity.getInstance(this);
    	_AdManager.isStatusBarVisible(false);
    	_AdManager.setappId("YOUR_APP_ID");
        _AdManager.sendRequest(5);
        _AdManager.sendRequest(5);
        _AdManager.sendRequest(5);
        _AdManager.sendRequest(5);
        _AdManager.sendRequest(5);
    }

    //半插屏
    public void showme() {
    	// Create the interstitial.
    	interstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

    	// Create ad listener.
    	interstitialAd.setAdListener(this);

    	// Create ad request.
    	AdRequest adRequest = new AdRequest();

    	// Begin loading your interstitial.
    	interstitialAd.loadAd(adRequest);
    	
    	// loadAd works asynchronously, so this check reflects the state right after the call; the
    	// show itself happens in onReceiveAd.
    	if (interstitialAd.isReady()) {
    	      Log.d(LOG_TAG, "ready");
    	 } else {
    	      Log.d(LOG_TAG, "not ready");
    	 }

    }

    /**
     * Only the interstitial created in showme is shown; any other ad reaching this listener is
     * ignored.
     */
    @Override
    public void onReceiveAd(Ad ad) {
    	// Received an ad, show it now.
    	if (ad == interstitialAd) {
    		interstitialAd.show();
    	}

    }

    @Override
    public void onDismissScreen(Ad ad) {

    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

    }

    @Override
    public void onLeaveApplication(Ad ad) {

    }

    @Override
    public void onPresentScreen(Ad ad) {

    }



    /**
     * ACTION_MULTIPLE events, repeated keys or a character string, go to Unity directly; others
     * take the normal path, which reaches onKeyDown and onKeyUp below.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return this.mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    /**
     * banner and showme run before super.onCreate; requestWindowFeature has to come before
     * setContentView, as Android requires.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        banner();
        showme();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Passing null stops NativeActivity from taking the window surface for native drawing, so
        // the UnityPlayer view set below can render.
        getWindow().takeSurface(null);
        this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);

        this.mUnityPlayer = new UnityPlayer(this);
        // Fullscreen unless the player's "hide_status_bar" setting is false; the default used here
        // is true.
        if (this.mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
    }

    protected void onDestroy()
    {
        // Unity shuts down before the activity's own teardown.
        this.mUnityPlayer.quit();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return this.mUnityPlayer.injectEvent(event);
    }

    protected void onPause()
    {
        super.onPause();
        // Pauses the analytics session together with the player; onResume resumes both in the same
        // order.
        MobclickAgent.onPause(this);
        this.mUnityPlayer.pause();
    }

    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        this.mUnityPlayer.resume();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return this.mUnityPlayer.injectEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
