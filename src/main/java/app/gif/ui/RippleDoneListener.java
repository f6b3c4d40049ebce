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


        // The view animation is started only when animatedView is visible.
        if (maker.animatedView.getVisibility() == android.view.View.VISIBLE)
        {
            maker.animatedView.startAnimation(maker.viewAnimation);
        }

        // Frames from any earlier run are discarded before a new capture.
        maker.frames = new ArrayList<>();
        maker.captureView.setDrawingCacheEnabled(true);
        // The drawing cache is copied because disabling the cache on the next line discards its
        // bitmap.
        maker.capturedBitmap = Bitmap.createBitmap(maker.captureView.getDrawingCache());
        maker.captureView.setDrawingCacheEnabled(false);

        maker.loader.show();

        // The loader is shown before the task starts, so it is already visible while frames are
        // built.
        maker.new CreateGifTask(maker.capturedBitmap).execute();
    }
}
