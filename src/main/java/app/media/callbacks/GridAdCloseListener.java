package app.media.callbacks;

import c.f.b.a.a.b_2;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;

/**
 * Same body as GridAdListener; picking one or the other changes nothing.
 */
public class GridAdCloseListener extends b_2 {
    public final GridBitmaps_Activity gridActivity;

    public GridAdCloseListener(GridBitmaps_Activity gridActivity) {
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
     * Only prints the code; the grid screen does not proceed on this path.
     */
    @Override
    public void c(int i) {
        System.out.println("sssssssssss" + i);
    }
}
