/*
 * Cancel handler for the recording dialog. If a recording is running, it stops the recording,
 * marks no audio as selected, clears the recording flag and resets the timer text. It then
 * dismisses the dialog in every case.
 */
package app.media.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

public class RecordCancelListener implements View.OnClickListener {

    public final PreviewActivity activity;
    public final Dialog dialog;

    public RecordCancelListener(PreviewActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isRecording) {
            PreviewActivity.stopRecording(this.activity);
            this.activity.audioSelected = false;
            this.activity.isRecording = false;
            this.activity.recordTimer.setText("00:00:00");
        }

        this.dialog.dismiss();
    }
}
