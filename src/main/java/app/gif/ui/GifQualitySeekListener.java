/*
 * Turns seek bar progress into the maker's frame_rate and shows a derived number in a text view,
 * while the touch-tracking callbacks do nothing.
 */
package app.gif.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;

public class GifQualitySeekListener
        implements
        SeekBar.OnSeekBarChangeListener {
    public final GifMaker  maker;
    public final TextView valueText;

    public GifQualitySeekListener(GifMaker maker, TextView valueText) {
        this.maker = maker;
        this.valueText = valueText;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer division gives the shown number, so progress 45 shows "2 " and progress 19 shows
        // "0 ".
        int numFrames = (progress / 20);
        int value = progress;

        // Progress of 0 or 1 is raised to 1, so frame_rate never drops below 1.
        if (progress <= 1) {
            /* don't allow a value below 1 */
            value = 1;
            valueText.setText("1");
        } else {
            valueText.setText(numFrames + " ");
        }

        seekBar.setProgress(value);

        // frame_rate gets the raw progress value, not numFrames.
        maker.frame_rate = value;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
