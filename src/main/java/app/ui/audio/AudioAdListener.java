package app.ui.audio;

import c.f.b.a.a.b_2;
import c.f.b.a.a.d_2;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;

/**
 * Its b() override hands MainActivity.interstitialAd a freshly built d_2 and then moves AddAudio
 * on through proceedToNext.
 */
public class AudioAdListener extends b_2 {
    public final AddAudio audio;

    public AudioAdListener(AddAudio audio) {
        this.audio = audio;
    }

    @Override
    public void b() {
        MainActivity.interstitialAd.b(new d_2.a().a());
        AddAudio.proceedToNext(audio);
    }

    /**
     * Does nothing, so AddAudio is not moved on along this path.
     */
    @Override
    public void c(int i) {
    }
}
