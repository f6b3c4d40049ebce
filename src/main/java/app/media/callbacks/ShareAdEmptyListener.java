package app.media.callbacks;

import com.google.android.gms.ads.AdListener;

import com.galrito.moviemaker.photo_audio_album.ShareActivity;

public class ShareAdEmptyListener extends AdListener {
    public final ShareActivity shareActivity;

    public ShareAdEmptyListener(ShareActivity activity) {
        this.shareActivity = activity;
    }

    /**
     * Empty override, so the onAdFailedToLoad(int) callback does nothing for the share screen.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {

    }
}
