/*
 * Tap handler for the transition list on the preview screen. It makes the tapped row the
 * activity's transition, highlights that row and restarts the slideshow.
 */
package app.media.callbacks;

import android.view.View;

import app.media.callbacks.preview.ThemeItem;
import app.ui.gesture.RecyclerTapListener;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

import java.util.ArrayList;

public class PreviewListCallback implements RecyclerTapListener.ItemClickListener {

    public final PreviewActivity previewActivity;
    /**
     * Raw list whose elements must be ThemeItem, or the cast on tap throws ClassCastException.
     */
    public final ArrayList themes;

    public PreviewListCallback(PreviewActivity activity, ArrayList themes) {
        previewActivity = activity;
        this.themes = themes;
    }

    /**
     * Makes the tapped row's transition the slideshow's transition and plays the slides again.
     * Taps outside a row (-1) are ignored.
     */
    @Override
    public void onItemClick(View childView, int position) {
        if (position < 0) {
            return;
        }
        previewActivity.defaultTransition = ((ThemeItem) themes.get(position)).name;
        // The adapter reads selectedPosition when it redraws, so it is set before
        // notifyDataSetChanged.
        previewActivity.themeAdapter.selectedPosition = position;
        previewActivity.themeAdapter.notifyDataSetChanged();
        // Runs after defaultTransition is set, so the restarted slides use the new transition.
        previewActivity.restartSlideshow();
    }
}
