/*
 * When run, hides the replay button of the PreviewActivity that owns the held FrameCaptureTask,
 * reaching the activity through getOuterActivity.
 */
package app.media.callbacks;

import android.view.View;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

public class HideVideoViewTask implements Runnable {
    public final PreviewActivity.FrameCaptureTask captureTask;

    public HideVideoViewTask(PreviewActivity.FrameCaptureTask captureTask) {
        this.captureTask = captureTask;
    }

    @Override
    public void run() {
        // GONE also takes the button out of the layout.
        this.captureTask.getOuterActivity().replayButton.setVisibility(View.GONE);
    }
}
