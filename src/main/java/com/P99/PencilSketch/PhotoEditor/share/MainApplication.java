/*
 * Sets up process-wide state when the application starts: the instance getInstance returns, the
 * display width in Share.screenWidth, whose nonzero value Share.RestartApp reads as a live
 * process, and one interstitial ad that LoadAds requests and requestNewInterstitial shows.
 */
package com.P99.PencilSketch.PhotoEditor.share;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainApplication extends Application {

    private static MainApplication instance;
    public InterstitialAd mInterstitialAd;

    /**
     * Null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Share.screenWidth = getResources().getDisplayMetrics().widthPixels;
        mInterstitialAd = new InterstitialAd(this);
    }

    public void LoadAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return mInterstitialAd.isLoaded();
    }

    /** Shows the interstitial when one is loaded; false when there is none to show. */
    public boolean requestNewInterstitial() {
        if (!isLoaded()) {
            return false;
        }
        mInterstitialAd.show();
        return true;
    }
}
