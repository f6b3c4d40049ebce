package app.ui.audio;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;

/**
 * Its onAdClosed() override hands MainActivity.interstitialAd a freshly built AdRequest and then
 * moves AddAudio on through continueAfterAd.
 */
public class AudioAdListener extends AdListener {
    public final AddAudio audio;

    public AudioAdListener(AddAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onAdClosed() {
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        AddAudio.continueAfterAd(audio);
    }

    /**
     * Does nothing, so AddAudio is not moved on along this path.
     */
    @Override
    public void onAdFailedToLoad(int i) {
    }
}
