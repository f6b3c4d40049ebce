/*
 * Stand-in for Google Mobile Ads' MediaView: an empty frame inflatable from XML. No ad is ever
 * served, so it never shows media.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
