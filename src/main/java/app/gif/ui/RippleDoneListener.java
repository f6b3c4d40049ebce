/*
 * Handles the done ripple of the quality dialog: it closes the dialog, captures the sticker layout
 * as a bitmap, shows the progress dialog and passes that bitmap to a new CreateGifTask.
 */
package app.gif.ui;

import android.graphics.Bitmap;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;

import java.util.ArrayList;

public class RippleDoneListener implements RippleView.OnRippleClickListener {


    public final GifMaker.QualityDialog outer;
    public final GifMaker maker;

    public RippleDoneListener(GifMaker.QualityDialog outer, GifMaker maker) {
        this.outer = outer;
        this.maker = maker;
    }
    @Override
    public void onRippleClick(RippleView rippleView)
    {
        outer.dialog.dismiss();


        // The slide-out animation is started only when seekLayout is visible.
        if (maker.seekLayout.getVisibility() == android.view.View.VISIBLE)
        {
            maker.seekLayout.startAnimation(maker.anim_out);
        }

        // snapshots is replaced by an empty list before each new task starts.
        maker.snapshots = new ArrayList<>();
        // The drawing cache is turned on only for the capture and turned off again right after the
        // bitmap is made.
        maker.stickerLayout.setDrawingCacheEnabled(true);
        maker.tempBitmap = Bitmap.createBitmap(maker.stickerLayout.getDrawingCache());
        maker.stickerLayout.setDrawingCacheEnabled(false);

        maker.progressDialog.show();

        maker.new CreateGifTask(maker.tempBitmap).execute();
    }
}
