package app.media.callbacks;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

/**
 * Runnable that hides the replay button of the capture task's activity.
 */
public class HideVideoViewTask implements Runnable {
    public final PreviewActivity.FrameCaptureTask listener;

    public HideVideoViewTask(PreviewActivity.FrameCaptureTask listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 8 is View.GONE, so the button also leaves the layout.
        this.listener.getOuterActivity().replayButton.setVisibility(8);
    }
}
