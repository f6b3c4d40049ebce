/*
 * Sets the grid's cellAnimationRunning flag while one cell's animation plays; at the end it clears
 * the flag, refreshes the enabled state and resets that cell's view.
 */
package app.grid.reorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galrito.moviemaker.photo_audio_album.dynamicgrid.DynamicGridView;

public class ReorderAnimatorListener extends AnimatorListenerAdapter {
    public final DynamicGridView gridView;
    public final View            view;

    public ReorderAnimatorListener(DynamicGridView gridView, View view) {
        this.gridView = gridView;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView.cellAnimationRunning = true;
        DynamicGridView.updateEnableState(gridView);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gridView.cellAnimationRunning = false;
        DynamicGridView.updateEnableState(gridView);
        // resetView runs after the enabled state has been updated, when the flag is already false.
        gridView.resetView(view);
    }
}
