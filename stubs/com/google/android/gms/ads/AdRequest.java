// Stand-in for the Google Mobile Ads API, which no served package provides: no network, no ads.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing here. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
