/*
 * Holds one crop selection in bitmap pixels together with its own copy of the matrix that maps it
 * to view pixels, and caches the mapped, rounded rectangle in frame. setup() takes the matrix, the
 * limiting bounds and the first crop, fixes the aspect ratio from that crop and computes frame.
 * Any later change to cropRect or matrix needs updateCropRect() before frame is right again.
 */
package app.home.media.tools.progress;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop frame: cropRect in bitmap pixels inside bounds, shown through matrix as frame.
 */
public class CropRect {
    public enum Mode {None, Move, Grow}

    public enum HandleMode {Changing, Always, Never}

    public final View view;
    public final Matrix matrix = new Matrix();
    public RectF cropRect;
    public Rect bounds;
    public Rect frame = new Rect();
    public boolean selected;
    public boolean fixedRatio;
    public float ratio = 1f;
    public Mode mode = Mode.None;
    public HandleMode handleMode = HandleMode.Always;
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outsidePaint = new Paint();
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float outlineWidth;
    public float handleRadius;

    public CropRect(View view) {
        this.view = view;
        // Sizes follow screen density, so at density 3 the outline is 6 px wide and handles have a
        // 24 px radius.
        float density = view.getResources().getDisplayMetrics().density;
        outlineWidth = 2 * density;
        handleRadius = 8 * density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setColor(0x99000000);
        handlePaint.setColor(Color.WHITE);
    }

    public void setup(Matrix matrix, Rect bounds, RectF crop, boolean fixedRatio) {
        // The matrix values are copied, so later changes to the caller's matrix do not move this
        // frame; bounds and crop are kept as the caller's own objects.
        this.matrix.set(matrix);
        this.bounds = bounds;
        this.cropRect = crop;
        this.fixedRatio = fixedRatio;
        // A 400 by 300 crop gives ratio 1.333.
        this.ratio = crop.width() / crop.height();
        updateCropRect();
    }

    public Rect getDisplayRect() {
        RectF r = new RectF();
        // Maps the bitmap-space crop into view space, then rounds each edge to the nearest pixel,
        // e.g. left 10.4 becomes 10 and right 99.5 becomes 100.
        matrix.mapRect(r, cropRect);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void updateCropRect() {
        frame = getDisplayRect();
    }
}
