package app.ui.audio;

import c.e.a.a.i;

import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;

/**
 * Its only override forwards to AddAudio.notifyUnsupported for the held activity.
 */
public class AudioCompletionCallback extends i {
    public final AddAudio audio;

    public AudioCompletionCallback(AddAudio audio) {
        this.audio = audio;
    }

    @Override
    public void d() {
        AddAudio.notifyUnsupported(audio);
    }
}
