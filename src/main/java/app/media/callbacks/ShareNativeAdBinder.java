/*
 * Shows a freshly loaded native ad on the share screen. It inflates the unified ad layout, has
 * ShareActivity fill that layout from the ad, and swaps the result into the placeholder frame.
 */
package app.media.callbacks;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.hdvideos.xplayer.videoplayer.R;

public class ShareNativeAdBinder implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ShareActivity shareActivity;

    public ShareNativeAdBinder(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    // inflate the native ad layout, fill it and show it in the placeholder
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        FrameLayout frameLayout = shareActivity.findViewById(R.id.fl_adplaceholder);
        // Inflated with no parent, so the layout's root layout parameters are not applied; addView
        // below attaches the view with the frame's defaults.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) shareActivity.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        ShareActivity.populateNativeAd(shareActivity, ad, adView);
        // Clears any earlier ad so the frame holds only the newest one.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
