/*
 * Keeps an ordered list of stickers and draws them first to last, so later ones sit on top. Each
 * new sticker is centred at half its fitting scale once the view has a size. Touch handling shares
 * handlingSticker, lastX and lastY across events: ACTION_DOWN picks the sticker, ACTION_MOVE
 * shifts its matrix by the distance since the previous event, and every consumed event records its
 * position for the next move.
 */
package com.xiaopo.veteranapps.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers, so a drawing-cache snapshot of the view holds them. A touch picks the
 * topmost sticker under it as handlingSticker and a drag moves it, unless the view is locked;
 * with constrained set, a sticker's centre stays inside the view.
 */
public class StickerView extends View {

    /**
     * This list sets the drawing order; hit testing walks it backwards, so the most recently added
     * sticker wins.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker handlingSticker;
    public boolean locked;
    public boolean constrained;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    /** Adds the sticker centred on the view at half its size, and makes it the handled one. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        place(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Scales the sticker so it fits the view, halves that scale, then centres the result. For a
     * 1000x800 view and a 200x100 sticker, min(5, 8) / 2 = 2.5, which gives 500x250 placed at
     * (250, 275). It returns without touching the matrix while any size is zero, which also keeps
     * the divisions away from zero.
     */
    public void place(Sticker sticker) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || sticker.getWidth() == 0 || sticker.getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) width / sticker.getWidth(), (float) height / sticker.getHeight()) / 2;
        // setScale replaces the earlier transform, so placing a sticker again discards any drag
        // applied to it.
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((width - sticker.getWidth() * scale) / 2, (height - sticker.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 || oldh == 0) {
            // Stickers added before the first layout are placed now.
            for (Sticker sticker : stickers) {
                place(sticker);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        // The border is drawn after every sticker, so no sticker above can cover it.
        if (handlingSticker != null && !locked) {
            canvas.drawRect(handlingSticker.getMappedBounds(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down on empty space clears the selection, so the redraw below removes the
                // border.
                handlingSticker = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).getMappedBounds().contains(event.getX(), event.getY())) {
                        handlingSticker = stickers.get(i);
                        break;
                    }
                }
                invalidate();
                if (handlingSticker == null) {
                    // Not consumed: the layout below sees the touch on empty canvas.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (constrained) {
                        RectF bounds = handlingSticker.getMappedBounds();
                        // Clamps the step so the new centre lands within 0..width. With the centre
                        // at x = 900 in a view 1000 wide, a dx of 300 becomes 100.
                        dx = Math.max(-bounds.centerX(), Math.min(getWidth() - bounds.centerX(), dx));
                        dy = Math.max(-bounds.centerY(), Math.min(getHeight() - bounds.centerY(), dy));
                    }
                    handlingSticker.matrix.postTranslate(dx, dy);
                    invalidate();
                }
                break;
        }
        // Runs after the switch for every consumed event, ACTION_UP included, so the next move
        // measures from here. A down that returned false never reaches this line.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
