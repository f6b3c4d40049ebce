/*
 * Stand-in for Google Mobile Ads' InterstitialAd. No ad is ever served: a load fills nothing, so
 * isLoaded() is always false and the app goes on without showing an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here; the library shows a loaded ad full screen.
     */
    public void show() {
    }
}
