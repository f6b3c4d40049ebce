/*
 * Moves the preview slideshow to its next step whenever a view's animation ends. onAnimationEnd
 * schedules the activity's frameThread to run after durationSeconds seconds. When frameIndex
 * equals the number of image paths, it cancels that run and the frame-saver callback, pauses the
 * player, shows the replay button and, while previewing, calls createVideo. In every case it then
 * loads imageFile into the back preview image and plays a delayed slide-out to the right on it.
 * All state it reads or writes lives on the shared PreviewActivity and the static PlaybackState
 * flag.
 */
package app.media.callbacks;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.media.playback.PlaybackState;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

import java.io.File;

public class SlideOutRightListener implements Animator.AnimatorListener {
    /**
     * Activity whose handler, views and frame counters are read and changed on every animation
     * end.
     */
    public final PreviewActivity previewActivity;
    /**
     * Image drawn on the back view once the animation ends.
     */
    public final File imageFile;

    public SlideOutRightListener(PreviewActivity previewActivity, File imageFile) {

        this.previewActivity = previewActivity;
        this.imageFile = imageFile;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Blocks the calling thread for 100 ms before the next frame is scheduled; an interrupt is
        // only printed, and the step continues.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Delay is durationSeconds seconds, e.g. 2000 ms for 2; the last-frame branch removes
        // it again.
        previewActivity.mainHandler.postDelayed(previewActivity.frameThread,
                1000 * previewActivity.durationSeconds);
        // last frame reached: stop playback
        if (previewActivity.frameIndex == previewActivity.imagePaths.length ) {
            previewActivity.replayButton.setVisibility(View.VISIBLE);
            PlaybackState.isPlaying = false;
            if (previewActivity.player != null) {
                previewActivity.player.pause();
            }
            // The post above must come first so that this removal also cancels it; otherwise
            // frameThread would still fire after the last image.
            previewActivity.mainHandler.removeCallbacks(previewActivity.frameThread);
            previewActivity.mainHandler.removeCallbacks(previewActivity.frameSaverThread);
            if (previewActivity.isPreviewing) {
                previewActivity.createVideo();
            }
        }
        // Runs on the last frame too; the SlideOut delay is durationSeconds * 900 ms, e.g. 1800 ms for
        // 2.
        previewActivity.loadPreviewImage(previewActivity.previewBackImage, imageFile.getAbsolutePath());
        // The handle is stored on the activity so other code can reach the running slide; its
        // listener reacts to no event.
        previewActivity.replayAnimation = YoYo.with(Techniques.SlideOutRight)
                .duration(previewActivity.frameDurationMs)
                .delay(previewActivity.durationSeconds * 900)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).playOn(previewActivity.previewBackImage);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
