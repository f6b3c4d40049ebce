/*
 * Type evaluator that builds the rectangle for an animation fraction by interpolating each edge of
 * the start and end Rects on its own.
 */
package app.grid.reorder;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

import com.galrito.moviemaker.photo_audio_album.dynamicgrid.DynamicGridView;

public class RectEvaluator implements TypeEvaluator {
    public final DynamicGridView gridView;

    public RectEvaluator(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * The cast truncates toward zero: start 10, end 20 and fraction 0.35 give 13.5, which becomes
     * 13.
     */
    public int interpolate(int start, int end, float fraction) {
        return (int)(start + fraction * (end - start));
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Rect startRect = (Rect)startValue;
        Rect endRect = (Rect)endValue;

        // A new Rect is returned for each frame; both values must be Rects or the casts throw
        // ClassCastException.
        return new Rect(
                interpolate(startRect.left, endRect.left, fraction),
                interpolate(startRect.top,  endRect.top,  fraction),
                interpolate(startRect.right, endRect.right, fraction),
                interpolate(startRect.bottom, endRect.bottom, fraction)
        );
    }
}
