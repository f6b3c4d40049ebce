/*
 * Column count, a per-position reorder check and item moves, for a reordering grid.
 */
package app.grid.reorder;

public interface GridReorderCallbacks {
    int getColumnCount();
    boolean isReorderable(int position);
    void moveItem(int oldPosition, int newPosition);
}
