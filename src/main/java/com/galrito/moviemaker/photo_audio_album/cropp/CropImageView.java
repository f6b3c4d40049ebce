/*
 * Shows an image with one or more crop rectangles over it and lets the user move or resize the
 * selected one by touch. Every change to the view's display matrix, whether from translate,
 * scaleBy or layout, is copied into each CropRect's matrix and followed by updateCropRect, so the
 * overlays stay aligned with the image. onTouchEvent picks a rectangle and an edge on ACTION_DOWN,
 * edits that rectangle's image-space cropRect on ACTION_MOVE while keeping it inside its bounds,
 * and calls fitToCrop on ACTION_UP. onDraw shades the area outside the selected frame and draws
 * its handles.
 */
package com.galrito.moviemaker.photo_audio_album.cropp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.home.media.tools.progress.CropRect;
import app.home.media.tools.progress.ScaleAnimator;
import app.home.media.tools.progress.ZoomImageView;

import java.util.ArrayList;

public class CropImageView extends ZoomImageView {
    public Context context;
    public float touchX;
    public float touchY;
    /**
     * Bitmask of the grabbed part, set on ACTION_DOWN and read on every ACTION_MOVE of the same
     * gesture.
     */
    public int touchHandle;
    /**
     * Rectangle being dragged; null between gestures, which makes ACTION_MOVE do nothing.
     */
    public CropRect selectedRect;
    public ArrayList<CropRect> cropRects = new ArrayList<CropRect>();
    /**
     * Pointer that started the drag; moves from other pointers are ignored.
     */
    public int pointerId;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void translate(float x, float y) {
        // The view matrix and every rectangle's matrix get the same post-translation, so the
        // frames stay on the image.
        displayMatrix.postTranslate(x, y);
        for (CropRect cropRect : cropRects) {
            cropRect.matrix.postTranslate(x, y);
            cropRect.updateCropRect();
        }
    }

    /**
     * Zooms so the frame fills about 60% of the view on its tighter axis, never below scale 1.
     * Example: view 1000x800, frame 200x200 at scale 1 gives scaleX 3 and scaleY 2.4, so the
     * target is 2.4.
     */
    public final void fitToCrop(CropRect rect) {
        Rect r = rect.frame;
        float w = r.width();
        float h = r.height();
        float scaleX = getWidth() / w * .6f;
        float scaleY = getHeight() / h * .6f;
        float scaleTo = Math.min(scaleX, scaleY);
        scaleTo = Math.max(1, scaleTo * getScale());
        // Animates only when the change exceeds 10% of the target; in the example (2.4 - 1) / 2.4
        // is about 0.58, so it animates.
        if (Math.abs(scaleTo - getScale()) / scaleTo > .1) {
            float[] sourceDest = new float[]{rect.cropRect.centerX(), rect.cropRect.centerY()};
            Matrix matrix = getUnrotatedMatrix();
            // Maps the centre of the image-space cropRect to screen coordinates, which then serve
            // as the zoom centre.
            matrix.mapPoints(sourceDest);
            float scaleCenterX = sourceDest[0];
            float scaleCenterY = sourceDest[1];
            // scale change per millisecond over a 300 ms animation
            float increment = (scaleTo - getScale()) / 300;
            float oldScale = getScale();
            // The animation is queued on the handler, so the pan below still sees the current
            // frame.
            handler.post(new ScaleAnimator(this, 300f, System.currentTimeMillis(), oldScale, increment, scaleCenterX, scaleCenterY));
        }

        r = rect.frame;
        // Shifts right if the frame sticks out past the left edge, or otherwise left if it sticks
        // out past the right edge. Example: getLeft 0 and frame left -30 give dx 30.
        int dx = Math.max(0, getLeft() - r.left);
        if (dx == 0) {
            dx = Math.min(0, getRight() - r.right);
        }
        int dy = Math.max(0, getTop() - r.top);
        if (dy == 0) {
            dy = Math.min(0, getBottom() - r.bottom);
        }
        if (dx != 0 || dy != 0) {
            translate(dx, dy);
            // Pushes the translated matrix to the ImageView so the pan appears.
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropRect cropRect : cropRects) {
            canvas.save();
            Path path = new Path();
            cropRect.outlinePaint.setStrokeWidth(cropRect.outlineWidth);
            // An unselected rectangle gets only a black outline and is skipped before any shading
            // or handles.
            if (!cropRect.selected) {
                cropRect.outlinePaint.setColor(Color.BLACK);
                canvas.drawRect(cropRect.frame, cropRect.outlinePaint);
                continue;
            }
            Rect viewRect = new Rect();
            cropRect.view.getDrawingRect(viewRect);
            path.addRect(new RectF(cropRect.frame), Path.Direction.CW);
            // The outline paint becomes transparent, so the drawPath below leaves no visible
            // stroke for the selected frame.
            cropRect.outlinePaint.setColor(Color.TRANSPARENT);
            // on API 17 the area outside the frame is drawn as four rectangles instead of a clip
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Clipping out the frame path means the shade paint covers only the area around
                // the frame.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(viewRect, cropRect.outsidePaint);
            } else {
                canvas.drawRect(0, 0, canvas.getWidth(), cropRect.frame.top, cropRect.outsidePaint);
                canvas.drawRect(0, cropRect.frame.bottom, canvas.getWidth(), canvas.getHeight(), cropRect.outsidePaint);
                canvas.drawRect(0, cropRect.frame.top, cropRect.frame.left, cropRect.frame.bottom, cropRect.outsidePaint);
                canvas.drawRect(cropRect.frame.right, cropRect.frame.top, canvas.getWidth(), cropRect.frame.bottom, cropRect.outsidePaint);
            }
            // Removes the clip before the outline and handles are drawn, so they can land inside
            // the frame.
            canvas.restore();
            canvas.drawPath(path, cropRect.outlinePaint);
            CropRect.HandleMode handleMode = cropRect.handleMode;
            // Handles appear when the mode is Always, or when it is Changing and the rectangle is
            // being resized.
            if (handleMode == CropRect.HandleMode.Always
                    || (handleMode == CropRect.HandleMode.Changing && cropRect.mode == CropRect.Mode.Grow)) {
                int left = cropRect.frame.left;
                // Edge midpoints use integer division. Example: left 10 and right 111 give centerX
                // 60.
                int centerX = (cropRect.frame.right - left) / 2 + left;
                int top = cropRect.frame.top;
                float centerY = (cropRect.frame.bottom - top) / 2 + top;
                canvas.drawCircle(left, centerY, cropRect.handleRadius, cropRect.handlePaint);
                canvas.drawCircle(centerX, cropRect.frame.top, cropRect.handleRadius, cropRect.handlePaint);
                canvas.drawCircle(cropRect.frame.right, centerY, cropRect.handleRadius, cropRect.handlePaint);
                canvas.drawCircle(centerX, cropRect.frame.bottom, cropRect.handleRadius, cropRect.handlePaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only once a bitmap is shown; each rectangle takes the unrotated matrix and the
        // selected one is refitted.
        if (bitmapDisplay.bitmap != null) {
            for (CropRect cropRect : cropRects) {
                cropRect.matrix.set(getUnrotatedMatrix());
                cropRect.updateCropRect();
                if (cropRect.selected) {
                    fitToCrop(cropRect);
                }
            }
        }
    }

    @Override
    public void scaleBy(float sc, float x, float y) {
        super.scaleBy(sc, x, y);
        for (CropRect cropRect : cropRects) {
            // Rectangles copy the unrotated matrix rather than repeating the scale, so they follow
            // the view's resulting transform.
            cropRect.matrix.set(getUnrotatedMatrix());
            cropRect.updateCropRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the owning activity is busy, touches are not consumed.
        if (((CropImage) context).busy) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropRect r : cropRects) {
                    float x = event.getX();
                    float y = event.getY();
                    Rect displayRect = r.getDisplayRect();
                    // inH and inV widen the rectangle by 20 px so an edge can be grabbed slightly
                    // outside its span.
                    boolean inH = y >= displayRect.top - 20 && y < displayRect.bottom + 20;
                    boolean inV = x >= displayRect.left - 20 && x < displayRect.right + 20;
                    // handle bits: 1 none, 2 left, 4 right, 8 top, 16 bottom, 32 move
                    int handle = 1;
                    if (Math.abs(displayRect.left - x) < 20 && inH) {
                        handle |= 2;
                    }
                    if (Math.abs(displayRect.right - x) < 20 && inH) {
                        handle |= 4;
                    }
                    if (Math.abs(displayRect.top - y) < 20 && inV) {
                        handle |= 8;
                    }
                    if (Math.abs(displayRect.bottom - y) < 20 && inV) {
                        handle |= 16;
                    }
                    if (handle == 1 && displayRect.contains((int) x, (int) y))
                        handle = 32;
                    // The first rectangle in list order that is hit wins, and its mode switches to
                    // Move or Grow.
                    if (handle != 1) {
                        touchHandle = handle;
                        selectedRect = r;

                        touchX = event.getX();
                        touchY = event.getY();
                        pointerId = event.getPointerId(event.getActionIndex());

                        CropRect.Mode mode = touchHandle == 32 ? CropRect.Mode.Move : CropRect.Mode.Grow;
                        if (mode != selectedRect.mode) {
                            selectedRect.mode = mode;
                            selectedRect.view.invalidate();
                        }
                        return true;
                    }
                }
                // A touch that hits no rectangle is still consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedRect != null && event.getPointerId(event.getActionIndex()) == pointerId) {
                    float changeInX = event.getX() - touchX;
                    float changeInY = event.getY() - touchY;
                    Rect displayRect = selectedRect.getDisplayRect();
                    if (touchHandle == 32) {
                        // Screen deltas are converted to image units. Example: a cropRect 400 wide
                        // shown 200 px wide turns a 10 px drag into 20 units.
                        float deltaX = changeInX * (selectedRect.cropRect.width() / displayRect.width());
                        float deltaY = changeInY * (selectedRect.cropRect.height() / displayRect.height());
                        Rect preRect = new Rect(selectedRect.frame);
                        selectedRect.cropRect.offset(deltaX, deltaY);
                        // Pushes the moved rectangle right and down if it passed the left or top
                        // bound, then left and up if it passed the right or bottom bound.
                        selectedRect.cropRect.offset(Math.max(0, selectedRect.bounds.left - selectedRect.cropRect.left), Math.max(0, selectedRect.bounds.top - selectedRect.cropRect.top));
                        selectedRect.cropRect.offset(Math.min(0, selectedRect.bounds.right - selectedRect.cropRect.right), Math.min(0, selectedRect.bounds.bottom - selectedRect.cropRect.bottom));
                        selectedRect.frame = selectedRect.getDisplayRect();
                        preRect.union(selectedRect.frame);
                        // Redraws the union of the old and new frames, grown by the handle radius
                        // so handles on the edges repaint.
                        preRect.inset(-(int) selectedRect.handleRadius, -(int) selectedRect.handleRadius);
                        selectedRect.view.invalidate(preRect);
                    } else {
                        // Only axes whose edge was grabbed take the finger's movement.
                        float dx = (touchHandle & 2 | touchHandle & 4) == 0 ? 0 : changeInX;
                        float dy = (touchHandle & 8 | touchHandle & 16) == 0 ? 0 : changeInY;
                        dx *= selectedRect.cropRect.width() / displayRect.width();
                        dy *= selectedRect.cropRect.height() / displayRect.height();
                        // Signs are flipped for left and top edges so that dragging outward grows
                        // the rectangle, since inset(-dx, -dy) grows both sides equally. Example:
                        // left edge dragged 10 px left at 2 units/px gives dx 20, and the width
                        // grows by 40.
                        dx *= (touchHandle & 2) != 0 ? -1 : 1;
                        dy *= (touchHandle & 8) != 0 ? -1 : 1;
                        // With a fixed ratio, the axis that did not move is derived from the other
                        // to keep dx/dy equal to ratio.
                        if (selectedRect.fixedRatio) {
                            if (dx != 0) {
                                dy = dx / selectedRect.ratio;
                            } else if (dy != 0) {
                                dx = dy * selectedRect.ratio;
                            }
                        }
                        RectF rect = new RectF(selectedRect.cropRect);
                        // Caps growth so width plus 2·dx fits the bounds. Example: bounds 1000,
                        // width 900, dx 80 would reach 1060, so dx becomes 50.
                        if (dx > 0 && rect.width() + dx * 2 > selectedRect.bounds.width()) {
                            dx = (selectedRect.bounds.width() - rect.width()) / 2;
                            if (selectedRect.fixedRatio) {
                                dy = dx / selectedRect.ratio;
                            }
                        }
                        if (dy > 0 && rect.height() + dy * 2 > selectedRect.bounds.height()) {
                            dy = (selectedRect.bounds.height() - rect.height()) / 2;
                            if (selectedRect.fixedRatio) {
                                dx = dy * selectedRect.ratio;
                            }
                        }
                        rect.inset(-dx, -dy);
                        // Enforces a minimum width of 25 units, and a minimum height of 25
                        // (25/ratio with a fixed ratio), growing evenly about the centre.
                        if (rect.width() < 25f) {
                            rect.inset(-(25f - rect.width()) / 2, 0);
                        }
                        float minY = 25f;
                        if (selectedRect.fixedRatio) {
                            minY = 25f / selectedRect.ratio;
                        }
                        if (rect.height() < minY) {
                            rect.inset(0, -(minY - rect.height()) / 2);
                        }
                        // Slides the result back inside the bounds, correcting at most one side
                        // per axis.
                        if (rect.left < selectedRect.bounds.left)
                            rect.offset(selectedRect.bounds.left - rect.left, 0);
                        else if (rect.right > selectedRect.bounds.right)
                            rect.offset(-(rect.right - selectedRect.bounds.right), 0);
                        if (rect.top < selectedRect.bounds.top)
                            rect.offset(0, selectedRect.bounds.top - rect.top);
                        else if (rect.bottom > selectedRect.bounds.bottom)
                            rect.offset(0, -(rect.bottom - selectedRect.bounds.bottom));
                        selectedRect.cropRect.set(rect);
                        selectedRect.frame = selectedRect.getDisplayRect();
                        selectedRect.view.invalidate();
                    }
                    touchX = event.getX();
                    touchY = event.getY();
                }
                // At a scale other than 1, a move returns before updateImage.
                if (getScale() != 1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedRect != null) {
                    // On release the view zooms and pans to the selected rectangle, its mode
                    // returns to None and the selection clears.
                    fitToCrop(selectedRect);
                    if (selectedRect.mode != CropRect.Mode.None) {
                        selectedRect.mode = CropRect.Mode.None;
                        selectedRect.view.invalidate();
                    }
                }
                selectedRect = null;
                break;
            default:
                // Other actions are consumed without an image update.
                return true;
        }
        // Reached only after ACTION_MOVE at scale 1 and after ACTION_UP.
        updateImage();
        return true;
    }

}
