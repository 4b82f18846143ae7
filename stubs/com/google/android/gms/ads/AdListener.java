// Stand-in for the Google Mobile Ads API, which no served package provides: no network, no ads.
package com.google.android.gms.ads;

/** Told when the interstitial it is set on is closed. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
