/*
 * Immutable pairing of a drawable id and a transition name for one picker row.
 */
package app.media.callbacks.preview;

/**
 * One row of the transition picker: its icon and the transition name showNextFrame compares.
 */
public class ThemeItem {
    public final int iconRes;
    public final String name;

    public ThemeItem(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }
}
