/*
 * Turns a seek bar into a colour picker. init sets 100 steps for each gap between the eight stops,
 * paints the stops as a left-to-right gradient and listens to itself. Every progress change then
 * runs getColor, and the colour goes to colorListener.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar drawn as a colour gradient. Moving it reports the colour under the thumb.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSeekbarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
    }

    public static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public OnColorSeekbarChangeListener colorListener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With eight stops the range is 0 to 700.
        setMax((COLORS.length - 1) * 100);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekbarChangeListener listener) {
        colorListener = listener;
    }

    /** The colour at progress / max along the stops, blended between the two nearest ones. */
    public int getColor(int progress) {
        // Example: progress 350 of 700 gives position 3.5, so index 3 (green) and part 0.5 toward
        // cyan, which rounds to rgb(0, 255, 128).
        float position = (float) progress / getMax() * (COLORS.length - 1);
        // The clamp keeps index + 1 inside the array at the top end: progress 700 gives position
        // 7, index 6 and part 1, which is white.
        int index = Math.min((int) position, COLORS.length - 2);
        float part = position - index;
        int from = COLORS[index], to = COLORS[index + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * part),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * part),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * part));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without a listener changes are dropped; fromUser passes through, so progress set from
        // code also reports a colour.
        if (colorListener != null)
            colorListener.onColorChanged(this, getColor(progress), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
