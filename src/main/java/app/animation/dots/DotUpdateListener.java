/*
 * Each animation frame's value is written into the drawable's scales slot for this dot, and the
 * drawable is invalidated so draw repaints that dot at its new size.
 */
package app.animation.dots;

import android.animation.ValueAnimator;

public class DotUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BouncingDotsDrawable drawable;

    public final int index;

    public DotUpdateListener(BouncingDotsDrawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(
            ValueAnimator animation
    ) {
        // The value runs from 1 down to 0.3 and back to 1, as set up in start.
        drawable.scales[index] = (float) animation.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
