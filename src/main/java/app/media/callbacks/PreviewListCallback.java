package app.media.callbacks;

import app.media.playback.PreviewCallbacks;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

import java.util.ArrayList;

/**
 * Holds the preview screen and the list it was given; the list is raw-typed, so element types are
 * unchecked.
 */
public class PreviewListCallback implements PreviewCallbacks.PreviewCallback {

    public final PreviewActivity previewActivity;
    public final ArrayList images;

    public PreviewListCallback(PreviewActivity activity, ArrayList images) {
        previewActivity = activity;
        this.images = images;
    }
}
