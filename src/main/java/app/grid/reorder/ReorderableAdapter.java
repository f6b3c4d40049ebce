/*
 * Grid adapter whose items keep their ids when moved: ids come from nextId at construction and are
 * stored per item in itemIds, while items holds display order. moveItem changes only the list, so
 * getItemId follows each item to its new place.
 */
package app.grid.reorder;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ReorderableAdapter
        extends BaseAdapter
        implements GridReorderCallbacks {
    public int             columnCount;
    public int             nextId      = 0;
    public HashMap<Object, Integer> itemIds     = new HashMap<Object, Integer>();
    public ArrayList<Object>        items       = new ArrayList<Object>();

    public ReorderableAdapter(Context context, List<?> items, int columnCount) {
        super();
        this.columnCount = columnCount;

        // Associate the object with a durable id
        for (Object o : items) {
            // Equal items share one map key, so duplicates all end up with the last id given.
            this.itemIds.put(o, Integer.valueOf(nextId++));
        }
        this.items.addAll(items);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        // Out-of-range positions return -1 instead of throwing.
        return (position < 0 || position >= getCount()) ?
               -1L :
               itemIds.get(getItem(position)).intValue();
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // A newPosition at or past getCount is ignored, but oldPosition is not checked. With items
        // [A,B,C], moveItem(0,2) removes A and inserts it at 2, which gives [B,C,A].
        if (newPosition < getCount()) {
            items.add(newPosition, items.remove(oldPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public boolean isReorderable(int position) {
        return true;
    }

}
