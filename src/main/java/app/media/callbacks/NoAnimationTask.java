/*
 * Drives the preview for the plain transition by working directly on PreviewActivity's fields.
 * Each run steps to the next frame and either schedules frameThread again or, after the last
 * image, ends playback.
 */
package app.media.callbacks;

import android.view.View;

import app.media.playback.PlaybackState;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

/**
 * Ends one frame of the "none" transition: advances frameIndex, stops after the last path, else
 * shows the next frame after frameDurationMs.
 */
public class NoAnimationTask implements Runnable {
    public final PreviewActivity previewActivity;

    public NoAnimationTask(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void run() {
        previewActivity.frameIndex++;
        // The index is raised before the check, so with three paths the runs after frames 0, 1 and
        // 2 leave it at 1, 2 and 3, and only the third ends playback.
        if (previewActivity.frameIndex == previewActivity.imagePaths.length) {
            previewActivity.replayButton.setVisibility(View.VISIBLE);
            PlaybackState.isPlaying = false;
            if (previewActivity.player != null) {
                previewActivity.player.pause();
            }
            // Pending frameSaverThread posts are removed before createVideo() starts, and
            // createVideo() runs only while isPreviewing is set.
            previewActivity.mainHandler.removeCallbacks(previewActivity.frameSaverThread);
            if (previewActivity.isPreviewing) {
                previewActivity.createVideo();
            }
        } else {
            previewActivity.mainHandler.postDelayed(previewActivity.frameThread, previewActivity.frameDurationMs);
        }
    }
}
