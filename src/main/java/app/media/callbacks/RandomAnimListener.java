package app.media.callbacks;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.media.playback.PlaybackState;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

import java.io.File;

/**
 * Ends one frame of the Random transition: reschedules frameThread, stops after the last path,
 * then fades imageFile out on the back image.
 */
public class RandomAnimListener implements Animator.AnimatorListener {
    public final PreviewActivity previewActivity;
    public final File imageFile;

    public RandomAnimListener(PreviewActivity previewActivity, File imageFile) {
        this.previewActivity = previewActivity;
        this.imageFile = imageFile;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        previewActivity.mainHandler.postDelayed(previewActivity.frameThread,
                1000 * previewActivity.durationSeconds);
        // last frame reached: stop playback
        if (previewActivity.frameIndex == previewActivity.imagePaths.length) {
            previewActivity.replayButton.setVisibility(View.VISIBLE);
            PlaybackState.isPlaying = false;
            if (previewActivity.player != null) {
                previewActivity.player.pause();
            }
            previewActivity.mainHandler.removeCallbacks(previewActivity.frameThread);
            previewActivity.mainHandler.removeCallbacks(previewActivity.frameSaverThread);
            if (previewActivity.isPreviewing) {
                previewActivity.createVideo();
            }
        }
        previewActivity.loadPreviewImage(previewActivity.previewBackImage, imageFile.getAbsolutePath());
        previewActivity.replayAnimation = YoYo.with(Techniques.FadeOut)
                .duration(previewActivity.frameDurationMs)
                .delay(previewActivity.durationSeconds * 800)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(previewActivity.previewBackImage);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
