/*
 * Closes the quality dialog on a ripple click without starting GIF creation, so any quality fields
 * already set by the option listeners stay as they are.
 */
package app.gif.ui;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;

public class RippleDismissListener implements RippleView.OnRippleClickListener {


    public final GifMaker.QualityDialog outer;
    public final GifMaker maker;

    public RippleDismissListener(GifMaker.QualityDialog outer, GifMaker maker) {
        this.outer = outer;
        this.maker = maker;
    }
    @Override
    public void onRippleClick(RippleView rippleView)
    {
        outer.dialog.dismiss();
    }
}
