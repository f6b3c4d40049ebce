/*
 * Adds no behaviour of its own: the constructor hands the activity and image file to
 * FadeOutListener, so the Random transition reuses its end-of-frame handling unchanged.
 */
package app.media.callbacks;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

import java.io.File;

/**
 * Ends one frame of the Random transition the way FadeOutListener ends the others: reschedules
 * frameThread, stops after the last path, then fades imageFile out on the back image.
 */
public class RandomAnimListener extends FadeOutListener {

    public RandomAnimListener(PreviewActivity previewActivity, File imageFile) {
        super(previewActivity, imageFile);
    }
}
