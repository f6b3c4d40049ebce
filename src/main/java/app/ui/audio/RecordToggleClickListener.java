package app.ui.audio;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrito.moviemaker.photo_audio_album.audiocut.RingdroidEditActivity;
import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.io.IOException;

/**
 * One button toggles voice recording. audioActivity.isRecording picks the branch: when true,
 * recording stops and the file goes to the editor; when false, a new recording starts and the flag
 * is set once it has started.
 */
public class RecordToggleClickListener implements View.OnClickListener {
    public final AddAudio audioActivity;
    public final TextView statusText;
    public final Dialog dialog;

    public RecordToggleClickListener(AddAudio audioActivity, TextView statusText, Dialog dialog) {
        this.audioActivity = audioActivity;
        this.statusText = statusText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The finished file becomes audioPath and opens in RingdroidEditActivity under extra key
        // "sssss". Results come back with request code 3444.
        if (audioActivity.isRecording) {
            statusText.setText(audioActivity.getResources().getString(R.string.record));
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record, 0, 0);
            AddAudio.stopRecording(audioActivity);
            audioActivity.isRecording = false;
            audioActivity.audioPath = audioActivity.audioFile.getAbsolutePath();
            audioActivity.timerValue.setText("00:00:00");
            audioActivity.play_btns.setVisibility(View.INVISIBLE);
            audioActivity.hasAudio = true;

            Intent intent = new Intent(audioActivity, RingdroidEditActivity.class);
            intent.putExtra("sssss", audioActivity.audioPath);
            audioActivity.startActivityForResult(intent, AddAudio.VOICE_RECORDING);
            dialog.dismiss();
        } else {
            statusText.setText(audioActivity.getResources().getString(R.string.stop));
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop, 0, 0);

            // Fixed path, so each recording overwrites the previous voice.m4a.
            audioActivity.audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/video_editor/Sounds/voice.m4a");
            audioActivity.recorder = new MediaRecorder();
            audioActivity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            audioActivity.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            audioActivity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The parent directories must exist before prepare() opens the output file.
            audioActivity.audioFile.getParentFile().mkdirs();
            audioActivity.recorder.setOutputFile(audioActivity.audioFile.getAbsolutePath());
            // If prepare or start throws (start throws a RuntimeException when the microphone is
            // busy), the recorder is released, the button shows record again and the failure is
            // shown. isRecording stays false, so the next click starts afresh.
            try {
                audioActivity.recorder.prepare();
                audioActivity.recorder.start();
                audioActivity.startTime = SystemClock.elapsedRealtime();
                // startTime is read right after start(), so elapsed time counts from the
                // real start of recording.
                audioActivity.timerHandler.postDelayed(audioActivity.mUpdateTimer, 100L);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                audioActivity.recorder.release();
                audioActivity.recorder = null;
                statusText.setText(audioActivity.getResources().getString(R.string.record));
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record, 0, 0);
                Toast.makeText(audioActivity, "Recording failed", Toast.LENGTH_SHORT).show();
                return;
            }

            audioActivity.isRecording = true;
        }
    }
}
