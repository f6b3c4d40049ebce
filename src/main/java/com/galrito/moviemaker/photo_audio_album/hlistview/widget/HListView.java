/*
 * Lays out every adapter item in one horizontal LinearLayout inside the scroll view. setAdapter
 * moves the data observer to the new adapter and rebuilds the row. Every change or invalidation
 * rebuilds the whole row through populate. PositionScroller scrolls until a chosen item's right
 * edge meets the view's right edge.
 */
package com.galrito.moviemaker.photo_audio_album.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list: one row of the adapter's views, rebuilt whenever the adapter
 * reports a change.
 */
public class HListView extends HorizontalScrollView {
    public PositionScroller positionScroller;
    public ListAdapter adapter;
    public final LinearLayout itemsLayout;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the screen, so it can scroll.
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // Unregistered first, so the old adapter's changes no longer rebuild this row.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    /** One child per adapter item, in order. */
    public void populate() {
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No views are reused: a null convertView makes the adapter build each view anew on
            // every rebuild.
            itemsLayout.addView(adapter.getView(i, null, itemsLayout));
        }
    }

    /** A row has no header or footer dividers. */
    public void setHeaderDividersEnabled(boolean enabled) {
    }

    public void setFooterDividersEnabled(boolean enabled) {
    }

    /** Scrolls smoothly until an item shows. */
    public class PositionScroller {
        /** Positions past the end go to the last item. */
        public void scrollTo(int position) {
            final int last = itemsLayout.getChildCount() - 1;
            if (last < 0) {
                return;
            }
            final View child = itemsLayout.getChildAt(Math.min(position, last));
            // Posted so the child's right edge is read after any pending layout has placed it.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: in a 1080 px wide view with the child's right edge at 1500, it
                    // scrolls to 420; items that end within the first screen give 0.
                    smoothScrollTo(Math.max(0, child.getRight() - getWidth()), 0);
                }
            });
        }
    }
}
