package app.media.callbacks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;

/**
 * Same steps as GridAdCloseListener: both reload the shared interstitial and continue the grid
 * screen.
 */
public class GridAdListener extends AdListener {

    public final GridBitmaps_Activity gridActivity;

    public GridAdListener(GridBitmaps_Activity gridActivity) {
        this.gridActivity = gridActivity;
    }

    // reload the interstitial, then continue in the grid screen
    @Override
    public void onAdClosed() {
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        GridBitmaps_Activity.startNextScreen(gridActivity);

        System.out.println("sssssssssss success");
    }

    /**
     * Only prints the code; startNextScreen is not called on this path.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        System.out.println("sssssssssss"+i);
    }
}
