package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the legacy ad network's interstitial (ad services are not rebuilt): a load is
 * received on the main thread's next turn, and show() logs "show" under "InterstitialAd".
 */
public class InterstitialAd implements Ad {

    private AdListener listener;
    private boolean ready = false;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always received on the next main-thread turn. The real network fetches the ad and can
        // fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onReceiveAd(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return this.ready;
    }

    public void show() {
        Log.d("InterstitialAd", "show");
    }
}
