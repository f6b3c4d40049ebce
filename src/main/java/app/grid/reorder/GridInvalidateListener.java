/*
 * Invalidates the grid view on each frame of the animator it listens to, so the grid redraws while
 * the animation runs; the animated value is not read.
 */
package app.grid.reorder;

import android.animation.ValueAnimator;

import com.galrito.moviemaker.photo_audio_album.dynamicgrid.DynamicGridView;

public class GridInvalidateListener
        implements
        ValueAnimator.AnimatorUpdateListener {
    public final DynamicGridView gridView;

    public GridInvalidateListener(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        gridView.invalidate();
    }
}
