/*
 * Turns single taps on RecyclerView rows into onItemClick calls with the row view and its adapter
 * position. It never consumes the touch, so scrolling and the rows' own handling go on.
 */
package app.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {
    public ItemClickListener itemClickListener;
    public GestureDetector gestureDetector;

    public RecyclerTapListener(Context context, ItemClickListener clickListener) {
        itemClickListener = clickListener;
        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true makes gestureDetector.onTouchEvent report true for the tap-up, which
            // is what fires the callback.
            return true;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be NO_POSITION (-1) for a row being removed or not yet laid out; it
            // is passed on unchanged.
            itemClickListener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    public interface ItemClickListener {
        void onItemClick(View childView, int position);
    }

}
