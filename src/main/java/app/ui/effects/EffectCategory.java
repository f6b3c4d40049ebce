/*
 * The effect kinds an EffectAdapter lists; the selection callback depends on this.
 */
package app.ui.effects;

public enum EffectCategory {
    BACKGROUNDS,OVERLAYS,FRAMES,STICKERS,GRID_ITEMS,TEXTS
}
