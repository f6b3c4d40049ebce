/*
 * Handles a dialog button whose action depends on audioActivity.isRecording. While recording, it
 * stops the take, clears hasAudio and resets the timer text. Otherwise it closes the dialog and,
 * if audioPath is set, plays that file from the beginning on the activity's shared player.
 */
package app.ui.audio;

import android.app.Dialog;
import android.view.View;

import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;

import java.io.IOException;

public class StopPlaybackClickListener implements View.OnClickListener {
    public final AddAudio audioActivity;
    public final Dialog dialog;

    public StopPlaybackClickListener(AddAudio audioActivity, Dialog dialog) {
        this.audioActivity = audioActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (audioActivity.isRecording) {
            AddAudio.stopRecording(audioActivity);
            audioActivity.hasAudio = false;
            audioActivity.isRecording = false;
            audioActivity.timerValue.setText("00:00:00");
            dialog.dismiss();
        } else {
            audioActivity.hasAudio = false;
            dialog.dismiss();
            if (audioActivity.audioPath != null) {
                // reset() returns the player to its idle state, so a new data source can be set
                // even if it was already prepared or playing.
                audioActivity.player.reset();

                // Only a prepared player starts; a file that cannot be prepared stays silent.
                try {
                    audioActivity.player.setDataSource(audioActivity.audioPath);
                    audioActivity.player.prepare();
                    audioActivity.player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
