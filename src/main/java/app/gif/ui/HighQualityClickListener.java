/*
 * A click on the high option sets the shared AssetIds.quality to HIGH, flags the maker to apply a
 * quality choice and stores index 0.
 */
package app.gif.ui;

import android.view.View;

import app.media.callbacks.AssetIds;

import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;

public class HighQualityClickListener implements View.OnClickListener {


    public final GifMaker.QualityDialog outer;
    public final GifMaker maker;

    public HighQualityClickListener(GifMaker.QualityDialog outer, GifMaker maker) {
        this.outer = outer;
        this.maker = maker;
    }
    @Override
    public void onClick(View v)
    {

        AssetIds.quality=AssetIds.ImageQuality.HIGH;
        maker.applyQuality=true;
        // Across the three option listeners, index 0 goes with high, 1 with medium and 2 with low.
        maker.qualityIndex=0;

    }
}
