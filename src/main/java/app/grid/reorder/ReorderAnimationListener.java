/*
 * Start sets the grid's reorderAnimationRunning flag and end clears it, and both then ask
 * DynamicGridView to recompute the grid's enabled state.
 */
package app.grid.reorder;

import android.animation.Animator;

import com.galrito.moviemaker.photo_audio_album.dynamicgrid.DynamicGridView;

public class ReorderAnimationListener
        implements
        Animator.AnimatorListener {
    public final DynamicGridView gridView;

    public ReorderAnimationListener(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gridView.reorderAnimationRunning = false;
        DynamicGridView.updateEnableState(gridView);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView.reorderAnimationRunning = true;
        DynamicGridView.updateEnableState(gridView);
    }

    /**
     * A cancel leaves the flag as it is, because Android still calls onAnimationEnd after a
     * cancel, and that clears it.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        // Do Nothing
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do Nothing
    }

}
