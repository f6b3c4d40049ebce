package app.media.callbacks;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * Its only behaviour is forwarding onFailure() to PreviewActivity.notifyUnsupportedDevice for the
 * stored activity.
 */
public class PreviewFinishTask extends LoadBinaryResponseHandler {
    public final PreviewActivity activity;

    public PreviewFinishTask(PreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        PreviewActivity.notifyUnsupportedDevice(this.activity);
    }
}
