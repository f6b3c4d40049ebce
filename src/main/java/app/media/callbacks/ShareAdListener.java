package app.media.callbacks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;

/**
 * Keeps the share screen it was built for, so onAdClosed() closes that screen and no other.
 */
public class ShareAdListener extends AdListener {
    public final ShareActivity shareActivity;
    public ShareAdListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    // reload the interstitial, then close the share screen
    @Override
    public void onAdClosed() {
        // interstitialAd is a static field on MainActivity, shared by every screen that uses it.
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        ShareActivity.finishWithZoom(shareActivity);
    }
}
