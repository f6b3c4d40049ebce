/*
 * Wraps a plain seek bar so that one listener hears both drags and values set from code. The inner
 * listener forwards only user changes, and setProgress(float) reports its own change afterwards,
 * so each change is reported once. Calling the int setProgress directly reports nothing.
 */
package com.galrito.moviemaker.photo_audio_album.bubbleseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar (range from android:max) that reports its progress to an
 * OnProgressChangedListenerAdapter: on drag with fromUser true, on setProgress(float) with false.
 */
public class BubbleSeekBar extends SeekBar {
    public OnProgressChangedListenerAdapter progressListener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && progressListener != null) {
                    progressListener.onProgressChanged(BubbleSeekBar.this, progress, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setProgress(float progress) {
        // Rounds to the nearest step, so 2.6 becomes 3; the value reported is getProgress(), which
        // the seek bar has already clamped to its range.
        setProgress(Math.round(progress));
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress(), getProgress(), false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListenerAdapter listener) {
        this.progressListener = listener;
    }

    /**
     * Overrides are optional; the default does nothing.
     */
    public abstract static class OnProgressChangedListenerAdapter {
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }
}
