/*
 * Lets grid items be dragged to new positions. A press in edit mode snapshots the cell into
 * hoverCell and hides the real view. Each move shifts hoverCell by the finger's offset and calls
 * switchCell, which records every visible cell's bounds by item id and has the adapter move the
 * item; the next layoutChildren then slides the shifted cells from their old places. A release
 * animates hoverCell to the item's current cell, and a cancel drops the drag at once.
 */
package com.galrito.moviemaker.photo_audio_album.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;

import app.grid.reorder.GridInvalidateListener;
import app.grid.reorder.GridReorderCallbacks;
import app.grid.reorder.RectEvaluator;
import app.grid.reorder.ReorderAnimationListener;
import app.grid.reorder.ReorderAnimatorListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A GridView whose cells are reordered by dragging: in edit mode (entered on a long press) the
 * touched cell is lifted as a hover image that follows the finger; when its centre is over
 * another cell the adapter moves the item there and the shifted cells slide to their new places;
 * on release the hover image settles into the item's cell.
 */
public class DynamicGridView extends GridView {
    public boolean editMode = false;
    public boolean editModeEnabled = true;
    public boolean animateInEditMode = true;
    public boolean reorderAnimationRunning;
    public boolean cellAnimationRunning;
    public OnEditModeChangeListener editModeChangeListener;
    public OnDragListener dragListener;
    public OnDropListener dropListener;
    public BitmapDrawable hoverCell;
    /**
     * Where the cell stood when lifted; every move offsets a copy of it by the total finger
     * travel.
     */
    public Rect hoverCellOriginalBounds;
    /**
     * Adapter id of the dragged item, followed instead of a position because positions change with
     * every move; -1 when no drag runs.
     */
    public long mobileId = -1;
    public float downX, downY;
    public final ArrayList<Animator> wobbleAnimators = new ArrayList<>();
    // Where each item's cell stood before the last move, by item id
    public final HashMap<Long, Rect> lastCellBounds = new HashMap<>();

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    public interface OnDragListener {
        default void onDragStarted(int position) {
        }

        default void onDragPositionsChanged(int oldPosition, int newPosition) {
        }
    }

    public interface OnDropListener {
        default void onActionDrop() {
        }
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    public static void updateEnableState(DynamicGridView grid) {
        // While either animation flag is set the grid is disabled, so ACTION_DOWN's isEnabled
        // check starts no new drag mid-animation.
        grid.setEnabled(!grid.cellAnimationRunning && !grid.reorderAnimationRunning);
    }

    public void stopEditMode() {
        editMode = false;
        requestDisallowInterceptTouchEvent(false);
        for (Animator animator : wobbleAnimators) {
            // Cancelling leaves each view at its last angle, so rotation is set back to 0 below.
            animator.cancel();
        }
        wobbleAnimators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setRotation(0);
        }
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(false);
        }
    }

    public void startEditAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            // Neighbours swing opposite ways between -2 and 2 degrees, reversing every 180 ms
            // without end; only the children present now wobble.
            float turn = i % 2 == 0 ? 2 : -2;
            ObjectAnimator wobble = ObjectAnimator.ofFloat(getChildAt(i), "rotation", -turn, turn);
            wobble.setDuration(180);
            wobble.setRepeatMode(ValueAnimator.REVERSE);
            wobble.setRepeatCount(ValueAnimator.INFINITE);
            wobble.start();
            wobbleAnimators.add(wobble);
        }
    }

    public void startDragAtPosition(int position) {
        // Adapter position to child index: with first visible position 6, position 8 is child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        // A missing view, or one with zero width such as one not yet laid out, cannot be
        // snapshotted, so no drag starts.
        if (child == null || child.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverCellOriginalBounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        hoverCell.setBounds(hoverCellOriginalBounds);
        child.setVisibility(View.INVISIBLE);
        mobileId = getAdapter().getItemId(position);
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
        invalidate();
    }

    public int positionOfId(long id) {
        for (int i = 0; i < getAdapter().getCount(); i++) {
            if (getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (editMode && isEnabled() && pointToPosition((int) downX, (int) downY) != INVALID_POSITION) {
                    startDragAtPosition(pointToPosition((int) downX, (int) downY));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hoverCell != null) {
                    Rect bounds = new Rect(hoverCellOriginalBounds);
                    // Offsetting the original bounds by the total travel, not step by step, keeps
                    // the hover image under the finger: down at (100, 100) and now at (130, 90)
                    // moves it 30 right and 10 up.
                    bounds.offset((int) (event.getX() - downX), (int) (event.getY() - downY));
                    hoverCell.setBounds(bounds);
                    invalidate();
                    switchCell(bounds.centerX(), bounds.centerY());
                    // When the hover image sticks out above or below the grid, the grid scrolls a
                    // quarter of a cell per move event, 50 px for a 200 px cell.
                    if (bounds.top < 0 || bounds.bottom > getHeight()) {
                        smoothScrollBy(bounds.top < 0 ? -bounds.height() / 4 : bounds.height() / 4, 0);
                    }
                    // Returning before super.onTouchEvent keeps the grid from scrolling with the
                    // finger during a drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hoverCell != null) {
                    // Looked up by id because the item may sit at a new position after the moves.
                    View mobileView = getChildAt(positionOfId(mobileId) - getFirstVisiblePosition());
                    if (mobileView == null) {
                        // The item's cell is scrolled out of view, so there is nowhere to settle
                        // and the drag ends at once.
                        resetView(null);
                    } else {
                        Rect home = new Rect(mobileView.getLeft(), mobileView.getTop(), mobileView.getRight(), mobileView.getBottom());
                        // Animates the hover image's bounds from the finger's spot to the item's
                        // current cell.
                        ObjectAnimator settle = ObjectAnimator.ofObject(hoverCell, "bounds", new RectEvaluator(this), home);
                        settle.addUpdateListener(new GridInvalidateListener(this));
                        settle.addListener(new ReorderAnimatorListener(this, mobileView));
                        settle.start();
                    }
                    if (dropListener != null) {
                        dropListener.onActionDrop();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (hoverCell != null) {
                    // Cancel skips the animation and shows the hidden cell again at once.
                    resetView(getChildAt(positionOfId(mobileId) - getFirstVisiblePosition()));
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // Moves the dragged item to the cell under (x, y), if that is another reorderable cell
    public void switchCell(int x, int y) {
        int from = positionOfId(mobileId);
        int to = pointToPosition(x, y);
        // The adapter must implement GridReorderCallbacks, or this cast throws.
        GridReorderCallbacks callbacks = (GridReorderCallbacks) getAdapter();
        // Nothing moves when the centre is over empty space, over the item's own cell or over a
        // cell the adapter marks not reorderable.
        if (to == INVALID_POSITION || to == from || !callbacks.isReorderable(to)) {
            return;
        }
        lastCellBounds.clear();
        // Bounds are keyed by item id and taken before moveItem, so layoutChildren can tell where
        // each item was.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            lastCellBounds.put(getAdapter().getItemId(getFirstVisiblePosition() + i), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        callbacks.moveItem(from, to);
        if (dragListener != null) {
            dragListener.onDragPositionsChanged(from, to);
        }
    }

    // After a move, each shifted cell slides from where its item stood to its new place
    @Override
    public void layoutChildren() {
        super.layoutChildren();
        ArrayList<Animator> shifts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            long id = getAdapter().getItemId(getFirstVisiblePosition() + i);
            // Views are rebound on layout, so whichever child now shows the dragged item is hidden
            // and all others are shown.
            child.setVisibility(id == mobileId && hoverCell != null ? View.INVISIBLE : View.VISIBLE);
            Rect last = lastCellBounds.get(id);
            // Example: an item at left 300 before and 0 now gets translationX from 300 to 0, so it
            // slides over from its old cell. The dragged item is left out because hoverCell stands
            // for it.
            if (last != null && id != mobileId && (last.left != child.getLeft() || last.top != child.getTop())) {
                shifts.add(ObjectAnimator.ofFloat(child, "translationX", last.left - child.getLeft(), 0));
                shifts.add(ObjectAnimator.ofFloat(child, "translationY", last.top - child.getTop(), 0));
            }
        }
        // Cleared so later layouts, such as scrolls, animate nothing.
        lastCellBounds.clear();
        if (!shifts.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(shifts);
            set.setDuration(300);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.addListener(new ReorderAnimationListener(this));
            set.start();
        }
    }

    public void resetView(View mobileView) {
        mobileId = -1;
        if (mobileView != null) {
            mobileView.setVisibility(View.VISIBLE);
        }
        hoverCell = null;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            // Drawn after the children, so the lifted cell sits on top of them.
            hoverCell.draw(canvas);
        }
    }
}
