package app.animation.dots;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base drawable which animates and draws three dots
 */
public abstract class BaseDotsDrawable extends Drawable implements Animatable {

    /**
     * An empty {@link Rect} object, used as the initial bounds
     */
    public final static Rect emptyBounds = new Rect();
    /**
     * A map which contains the update listener of each animator. It's used to
     * attach the listeners when the animation starts
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners;
    public Paint paint;
    /**
     * The list of managed animations
     */
    public ArrayList<ValueAnimator> animators;
    /*
     * The alpha of the drawable
     */
    public int alpha = 0xFF;
    /**
     * Dots bounds.
     */
    public Rect bounds = emptyBounds;
    /**
     * Indicates whether the animators were created or not
     */
    public boolean started;

    /**
     * The animators are built lazily in start(), so only the listener map and the white
     * anti-aliased fill paint exist here.
     */
    public BaseDotsDrawable() {
        listeners = new HashMap<>();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Not implemented
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public boolean isRunning() {
        // Null until start() first runs.
        if (animators == null)
            return false;
        // Check if the first animator is running
        for (ValueAnimator animator : animators)
            return animator.isRunning();
        return false;
    }

    @Override
    public void start() {

        // Check if the animators were created already
        if (!started) {
            // Create the animators, one for each dot, with increasing start delays
            final BouncingDotsDrawable drawable = (BouncingDotsDrawable) this;
            ArrayList<ValueAnimator> list = new ArrayList<>();
            int[] delays = {120, 240, 360};
            for (int i = 0; i < 3; i++) {
                // Each dot shrinks from full size to 30% and back over 750 ms, repeating forever;
                // 120 ms staggers make the dots bounce in sequence.
                ValueAnimator animator = ValueAnimator.ofFloat(1F, 0.3F, 1F);
                animator.setDuration(750);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                // Listeners are kept in the map rather than attached now, because stop() removes
                // them and each start() must attach them again.
                drawable.listeners.put(animator, new DotUpdateListener(drawable, i));
                list.add(animator);
            }
            animators = list;

            started = true;
        }

        // If the list of animators is null
        if (animators == null)
            // do nothing
            return;
        // Do nothing if the first animator is already started
        Iterator<ValueAnimator> iterator = animators.iterator();
        // Guards against attaching the same listener twice when start() is called while already
        // running.
        if (iterator.hasNext() && iterator.next().isStarted())
            return;
        // Connects the animators to their update listeners and starts them
        for (int i = 0; i < animators.size(); i++) {
            final ValueAnimator animator = animators.get(i);
            final ValueAnimator.AnimatorUpdateListener listener = listeners.get(
                    animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            // end() leaves each animator at its final value of 1, and with the listeners removed
            // first, scales keep their last written values.
            if (animator != null && animator.isStarted()) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final Paint paint = this.paint;
        final BouncingDotsDrawable drawable = (BouncingDotsDrawable) this;

        /*
         * All drawing calculations are made at runtime
         */
        final float radius = (Math.min(drawable.bounds.width(), drawable.bounds.height()) - 8) / 6.0f;
        // Centre dot sits at half the width; with 68x68 bounds the centres are at x = 10, 34 and
        // 58, all at y = 34.
        final float offsetX1 = drawable.bounds.width() / 2 - (2 * radius + 4);
        final float offsetY = drawable.bounds.height() / 2;
        final float offsetX2 = offsetX1 + 2 * radius + 4;
        final float offsetX3 = offsetX2 + 2 * radius + 4;

        // save/restore keep each dot's translate and scale from affecting the next dot.
        canvas.save();
        canvas.translate(offsetX1, offsetY);
        canvas.scale(drawable.scales[0], drawable.scales[0]);
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(offsetX2, offsetY);
        canvas.scale(drawable.scales[1], drawable.scales[1]);
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(offsetX3, offsetY);
        canvas.scale(drawable.scales[2], drawable.scales[2]);
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies the values, so later changes to the caller's Rect do not move the dots.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right,
                               bounds.bottom);
    }

}
