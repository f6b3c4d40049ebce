package app.media.callbacks;

import c.f.b.a.a.b_2;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;

/**
 * Keeps the share screen it was built for, so b() closes that screen and no other.
 */
public class ShareAdListener extends b_2 {
    public final ShareActivity shareActivity;
    public ShareAdListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    // reload the interstitial, then close the share screen
    @Override
    public void b() {
        // interstitialAd is a static field on MainActivity, shared by every screen that uses it.
        MainActivity.interstitialAd.b(new c.f.b.a.a.d_2.a().a());
        ShareActivity.finishWithZoom(shareActivity);
    }
}
