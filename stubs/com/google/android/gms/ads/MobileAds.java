/*
 * Stand-in for Google Mobile Ads' MobileAds (not served outside Google's repository). No ad service
 * is reached and no ad is ever served: initializing sets nothing up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
