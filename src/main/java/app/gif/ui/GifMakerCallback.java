package app.gif.ui;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;

public class GifMakerCallback extends c.f.b.a.a.b_2
{

    public final GifMaker maker;

    public GifMakerCallback(GifMaker maker)
    {
        super();
        this.maker = maker;
    }

    @Override
    public void b()
    {
        // b passes a value built from d_2.a to MainActivity.interstitialAd, then resumes the
        // GifMaker flow.
        MainActivity.interstitialAd.b(new c.f.b.a.a.d_2.a().a());
        GifMaker.continueAfterAd(maker);
        System.out.println("sssssssssss success");
    }


    @Override
    public void c(int errorCode)
    {
        // c only logs errorCode; the GifMaker flow does not continue from here.
        System.out.println("sssssssssss" + errorCode);
    }
}
