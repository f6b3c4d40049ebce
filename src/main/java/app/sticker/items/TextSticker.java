/*
 * Text sticker whose size comes from a StaticLayout built by resizeText(). Until that runs it
 * measures 0 by 0 and draws nothing, and after any change to text or textPaint it must run again.
 */
package app.sticker.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.xiaopo.veteranapps.sticker.Sticker;

/**
 * A sticker showing text in textPaint (size, colour, typeface, shader, shadow). The text may hold
 * spans, such as per-character colours. resizeText() lays it out and sizes the sticker to it.
 */
public class TextSticker extends Sticker {

    public CharSequence text = "";
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public final int maxWidth;
    public StaticLayout layout;

    public TextSticker(Context context) {
        textPaint.setColor(Color.BLACK);
        // 32 sp converted to pixels, so the default size follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        // Capped at the screen width, so long text wraps instead of growing wider.
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Lays the text out, at most maxWidth wide, and sizes the sticker to the laid-out text. */
    public void resizeText() {
        // Text measuring 300.2 px on a 1080 px screen gets width 301, while text measuring 1500 px
        // gets 1080 and wraps onto more lines. Empty text measures 0 and is raised to 1 below, so
        // the layout width stays positive.
        int width = (int) Math.ceil(Math.min(maxWidth, Layout.getDesiredWidth(text, textPaint)));
        layout = new StaticLayout(text, textPaint, Math.max(1, width), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout != null) {
            layout.draw(canvas);
        }
    }
}
