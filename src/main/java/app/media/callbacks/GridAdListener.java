package app.media.callbacks;

import c.f.b.a.a.b_2;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;

/**
 * Same steps as GridAdCloseListener: both reload the shared interstitial and continue the grid
 * screen.
 */
public class GridAdListener extends b_2 {

    public final GridBitmaps_Activity gridActivity;

    public GridAdListener(GridBitmaps_Activity gridActivity) {
        this.gridActivity = gridActivity;
    }

    // reload the interstitial, then continue in the grid screen
    @Override
    public void b() {
        MainActivity.interstitialAd.b(new c.f.b.a.a.d_2.a().a());
        GridBitmaps_Activity.proceed(gridActivity);

        System.out.println("sssssssssss success");
    }

    /**
     * Only prints the code; proceed is not called on this path.
     */
    @Override
    public void c(int i) {
        System.out.println("sssssssssss"+i);
    }
}
