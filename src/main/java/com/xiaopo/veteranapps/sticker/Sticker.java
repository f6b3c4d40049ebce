/*
 * Keeps a sticker's placement in a public Matrix that callers change in place; getMappedBounds
 * maps the untransformed content rectangle through that matrix to get view coordinates.
 */
package com.xiaopo.veteranapps.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** One item a StickerView shows: its own content, placed on the view by its matrix. */
public abstract class Sticker {

    public final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content at its own origin; StickerView applies the matrix. */
    public abstract void draw(Canvas canvas);

    /** The sticker's bounds on the view. */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // mapRect gives the axis-aligned box around the four mapped corners.
        matrix.mapRect(bounds);
        return bounds;
    }
}
