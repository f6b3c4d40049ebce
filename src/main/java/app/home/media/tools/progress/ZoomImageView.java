/*
 * Displays a bitmap through a matrix built in two parts: baseMatrix fits and centres the whole
 * bitmap in the view, and displayMatrix holds the user's zoom and pan applied after it. Their
 * product maps bitmap pixels to view pixels and is pushed to the ImageView with setImageMatrix
 * after each change. scaleBy() changes the zoom and then updateImage() re-centres the image or
 * closes edge gaps. onLayout() rebuilds the fit whenever the view size changes. ScaleAnimator
 * drives scaleBy() step by step through handler.
 */
package app.home.media.tools.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap into the view (the base matrix) and applies the user's pan and
 * zoom on top of it (displayMatrix). All panning goes through translate(), so subclasses can follow.
 */
public class ZoomImageView extends ImageView {
    public static class BitmapDisplay {
        public Bitmap bitmap;
    }

    public final BitmapDisplay bitmapDisplay = new BitmapDisplay();
    public final Matrix baseMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public float maxZoom = 4f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the ImageView draw with the matrix given to setImageMatrix instead of
        // fitting the image itself.
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the bitmap fitted into the view; resetUser also drops the user's pan and zoom. */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetUser) {
        bitmapDisplay.bitmap = bitmap;
        setImageBitmap(bitmap);
        setBaseMatrix();
        if (resetUser) {
            displayMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapDisplay.bitmap != null) {
            // The fit depends on the view size, so it is rebuilt on every layout once a bitmap is
            // set.
            setBaseMatrix();
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void setBaseMatrix() {
        baseMatrix.reset();
        Bitmap bitmap = bitmapDisplay.bitmap;
        // Before the first layout the size is zero, so the base stays identity until onLayout
        // runs.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit inside and centre: a 2000 by 1000 bitmap in a 1080 by 1920 view gets scale 0.54, is
        // drawn 1080 by 540 and is moved down by (1920 - 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    /** The user's zoom; 1 is the fitted size. */
    public float getScale() {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        // MSCALE_X is the zoom because this class only gives displayMatrix uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /** Bitmap pixels to view pixels. */
    public Matrix getUnrotatedMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(displayMatrix);
        return matrix;
    }

    public Matrix getImageViewMatrix() {
        return getUnrotatedMatrix();
    }

    public void translate(float dx, float dy) {
        // Only the user matrix changes; the caller still has to call setImageMatrix for the pan to
        // show.
        displayMatrix.postTranslate(dx, dy);
    }

    /** Zooms to the absolute user scale (at most maxZoom) about (cx, cy). */
    public void scaleBy(float scale, float cx, float cy) {
        scale = Math.min(scale, maxZoom);
        // The requested scale is absolute, so it becomes a relative factor: going from zoom 2 to 3
        // post-scales the matrix by 1.5.
        float delta = scale / getScale();
        displayMatrix.postScale(delta, delta, cx, cy);
        setImageMatrix(getImageViewMatrix());
        updateImage();
    }

    /** Centres the image on an axis where it is smaller than the view, else closes gaps at edges. */
    public void updateImage() {
        Bitmap bitmap = bitmapDisplay.bitmap;
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        translate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getImageViewMatrix());
    }

    private static float shift(float start, float end, int size) {
        if (end - start < size) {
            // For width 1080, an image spanning 100 to 900 is 800 wide and moves by (1080 - 800) /
            // 2 - 100 = 40. One spanning 50 to 1600 moves by -50 to close the left gap. One
            // spanning -200 to 1300 covers the view and stays put.
            return (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
