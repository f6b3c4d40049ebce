/*
 * When run, clears both preview image views of the held PreviewActivity by setting their bitmaps
 * to null.
 */
package app.media.callbacks;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

public class ClearPreviewImagesTask implements Runnable {
    public final PreviewActivity activity;

    public ClearPreviewImagesTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.previewImage1.setImageBitmap(null);
        this.activity.previewBackImage.setImageBitmap(null);
    }
}
