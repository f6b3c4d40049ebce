package app.ui.audio;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;

/**
 * Its only override forwards to AddAudio.notifyNotSupported for the held activity.
 */
public class AudioCompletionCallback extends LoadBinaryResponseHandler {
    public final AddAudio audio;

    public AudioCompletionCallback(AddAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onFailure() {
        AddAudio.notifyNotSupported(audio);
    }
}
