package app.gif.ui;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;

public class GifMakerCallback extends AdListener
{

    public final GifMaker maker;

    public GifMakerCallback(GifMaker maker)
    {
        super();
        this.maker = maker;
    }

    @Override
    public void onAdClosed()
    {
        // onAdClosed loads a new request into MainActivity.interstitialAd, then resumes the
        // GifMaker flow.
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        GifMaker.continueFrom(maker);
        System.out.println("sssssssssss success");
    }


    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // onAdFailedToLoad only logs errorCode; the GifMaker flow does not continue from here.
        System.out.println("sssssssssss" + errorCode);
    }
}
