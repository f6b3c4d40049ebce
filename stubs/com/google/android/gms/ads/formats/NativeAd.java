/*
 * Stand-in for Google Mobile Ads' NativeAd, for its Image type. No ad is ever served, so no image
 * is ever made.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
