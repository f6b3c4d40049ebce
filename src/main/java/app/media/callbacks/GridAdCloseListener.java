/*
 * Ad callbacks for the grid screen's interstitial. Closing the ad requests a fresh one on the
 * shared static interstitial and then moves on to the grid's next screen. A load failure only
 * prints its error code and does not move on.
 */
package app.media.callbacks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;

public class GridAdCloseListener extends AdListener {
    public final GridBitmaps_Activity gridActivity;

    public GridAdCloseListener(GridBitmaps_Activity gridActivity) {
        this.gridActivity = gridActivity;
    }

    // reload the interstitial, then continue in the grid screen
    @Override
    public void onAdClosed() {
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        GridBitmaps_Activity.startNextScreen(gridActivity);

        System.out.println("sssssssssss success");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        System.out.println("sssssssssss" + i);
    }
}
