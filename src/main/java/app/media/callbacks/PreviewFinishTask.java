package app.media.callbacks;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

/**
 * Its only behaviour is forwarding d() to PreviewActivity.notifyUnsupportedDevice for the stored
 * activity.
 */
public class PreviewFinishTask extends c.e.a.a.i {
    public final PreviewActivity activity;

    public PreviewFinishTask(PreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void d() {
        PreviewActivity.notifyUnsupportedDevice(this.activity);
    }
}
