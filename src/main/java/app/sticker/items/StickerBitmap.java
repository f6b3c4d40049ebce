/*
 * Sticker backed by a single bitmap; its size is the bitmap's size and it is drawn at the canvas
 * origin.
 */
package app.sticker.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.xiaopo.veteranapps.sticker.Sticker;

/** A sticker showing one bitmap. */
public class StickerBitmap extends Sticker {

    public final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the image when the sticker is drawn scaled or rotated.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public StickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
