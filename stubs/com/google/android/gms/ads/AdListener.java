/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks the app overrides. No ad is ever served,
 * so the stand-ins call none of them.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks exist here; the library's AdListener also has others, such as onAdLoaded and
 * onAdOpened.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
