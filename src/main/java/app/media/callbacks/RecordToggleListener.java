/*
 * Start/stop handler for the recording dialog, and PreviewActivity.isRecording decides which
 * branch each click takes. Starting sets up a MediaRecorder that writes microphone audio to a
 * fixed voice.mp3 under video_editor/Sounds, then posts a timer tick. Stopping finishes the file
 * and dismisses the dialog. If the path ends in .mp3, stopping also loads the file into the static
 * PlaybackState and a looping MediaPlayer. The stop branch then restarts the slideshow from frame
 * zero: it stops both animations, blanks the preview images and reposts frameThread on
 * mainHandler.
 */
package app.media.callbacks;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.media.playback.PlaybackState;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RecordToggleListener implements View.OnClickListener {

    public final PreviewActivity activity;
    public final TextView textView;
    public final Dialog dialog;

    public RecordToggleListener(PreviewActivity activity, TextView textView, Dialog dialog) {
        super();
        this.activity = activity;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isRecording) {
            this.activity.audioRepeatNeeded = true;
            this.activity.audioRepeat = false;
            this.textView.setText(this.activity.getResources().getString(R.string.record));
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record, 0, 0);
            Toast.makeText(this.activity.getApplicationContext(), "Recording Completed", Toast.LENGTH_SHORT).show();
            // stopRecording runs before audioPath is read from outputFile, which the start branch
            // pointed at the recording file.
            PreviewActivity.stopRecording(this.activity);
            this.activity.isRecording = false;
            // While outputFile is still the one set by the start branch, this path ends in
            // voice.mp3, so the .mp3 check below takes the playback route.
            this.activity.audioPath = this.activity.outputFile.getAbsolutePath();
            this.activity.recordTimer.setText("00:00:00");
            this.dialog.dismiss();
            this.activity.replayButton.setVisibility(View.GONE);
            Uri uri = Uri.fromFile(new File(this.activity.audioPath));
            if (uri.getPath() != null) {
                if (this.activity.audioPath.endsWith(".mp3")) {
                    // hasAudio is set before the duration is known, so it stays true even when
                    // reading the metadata fails.
                    PlaybackState.hasAudio = true;

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    long durationMs;
                    try {
                        retriever.setDataSource(this.activity, uri);
                        // The duration is in milliseconds. A missing value makes
                        // parseLong throw, which is handled by the outer catch.
                        durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // If release succeeds, control falls through to the playback setup after
                        // the outer catch. If release throws, the nested catch sets up playback
                        // from the duration already parsed, restarts the slideshow and returns.
                        try {
                            retriever.release();
                        } catch (Exception releaseError) {
                            releaseError.printStackTrace();

                            // Example: a duration of 65400 ms truncates to 65 seconds, so
                            // endSeconds is 65 and the playback range runs from 0 to 65.
                            PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs);
                            PlaybackState.startSeconds = 0;
                            PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                            PlaybackState.audioPath = this.activity.audioPath;

                            this.activity.player = new MediaPlayer();
                            this.activity.player.setDataSource(PlaybackState.audioPath);
                            this.activity.player.prepare();
                            this.activity.player.start();
                            // With looping on, the recorded track repeats for as long as the
                            // slideshow plays.
                            this.activity.player.setLooping(true);

                            if (this.activity.imageAnimation != null) {
                                this.activity.imageAnimation.stop(true);
                            }

                            if (this.activity.replayAnimation != null) {
                                this.activity.replayAnimation.stop(true);
                            }

                            this.activity.replayButton.setVisibility(View.GONE);
                            this.activity.frameIndex = 0;
                            this.activity.previewImage1.setImageBitmap(null);
                            this.activity.previewBackImage.setImageBitmap(null);
                            this.activity.currentTransition = this.activity.defaultTransition;
                            this.activity.mainHandler.removeCallbacks(this.activity.frameThread);
                            // removeCallbacks runs before postDelayed, so this handler queues only
                            // one frameThread run, and the 1 ms delay starts it almost at once.
                            this.activity.mainHandler.postDelayed(this.activity.frameThread, 1L);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Releases the retriever when setDataSource or the parse threw first.
                        try {
                            retriever.release();
                        } catch (Exception releaseError) {
                            releaseError.printStackTrace();
                        }
                        // With no duration the range collapses: toSeconds(0) is 0, so startSeconds
                        // and endSeconds are both 0.
                        PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(0L);
                        PlaybackState.startSeconds = 0;
                        PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                        PlaybackState.audioPath = this.activity.audioPath;
                        this.activity.player = new MediaPlayer();

                        // Only a prepared player starts; a file that cannot be prepared stays
                        // silent and the slideshow restarts without it.
                        try {
                            this.activity.player.setDataSource(PlaybackState.audioPath);
                            this.activity.player.prepare();
                            this.activity.player.start();
                            this.activity.player.setLooping(true);
                        } catch (IOException ioError) {
                            ioError.printStackTrace();
                        }

                        if (this.activity.imageAnimation != null) {
                            this.activity.imageAnimation.stop(true);
                        }

                        if (this.activity.replayAnimation != null) {
                            this.activity.replayAnimation.stop(true);
                        }

                        this.activity.replayButton.setVisibility(View.GONE);
                        this.activity.frameIndex = 0;
                        this.activity.previewImage1.setImageBitmap(null);
                        this.activity.previewBackImage.setImageBitmap(null);
                        this.activity.currentTransition = this.activity.defaultTransition;
                        this.activity.mainHandler.removeCallbacks(this.activity.frameThread);
                        this.activity.mainHandler.postDelayed(this.activity.frameThread, 1L);
                        return;
                    }

                    // Reached only when both parsing and release succeeded. durationMs is
                    // definitely assigned here, because every other route has returned.
                    PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs);
                    PlaybackState.startSeconds = 0;
                    // endSeconds is an int, so the long second count is narrowed by the cast.
                    PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;

                    // Any playback failure here is only logged, and the slideshow restart below
                    // still runs.
                    try {
                        PlaybackState.audioPath = this.activity.audioPath;
                        this.activity.player = new MediaPlayer();
                        this.activity.player.setDataSource(PlaybackState.audioPath);
                        this.activity.player.prepare();
                        this.activity.player.start();
                        this.activity.player.setLooping(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-mp3 path gets only this toast and leaves PlaybackState as it was, but
                    // the slideshow still restarts below.
                    Toast.makeText(this.activity.getApplicationContext(), "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
                }


                // Restart shared by the successful mp3 route and the non-mp3 route. Both
                // animations stop, frameIndex returns to 0, the preview bitmaps are cleared and
                // the transition is reset.
                if (this.activity.imageAnimation != null) {
                    this.activity.imageAnimation.stop(true);
                }

                if (this.activity.replayAnimation != null) {
                    this.activity.replayAnimation.stop(true);
                }

                this.activity.replayButton.setVisibility(View.GONE);
                this.activity.frameIndex = 0;
                this.activity.previewImage1.setImageBitmap(null);
                this.activity.previewBackImage.setImageBitmap(null);
                this.activity.currentTransition = this.activity.defaultTransition;
                this.activity.mainHandler.removeCallbacks(this.activity.frameThread);
                this.activity.mainHandler.postDelayed(this.activity.frameThread, 1L);

            }
        } else {
            // The label and icon switch to stop before the recorder is prepared. The catch below
            // switches them back if the start fails.
            this.textView.setText(this.activity.getResources().getString(R.string.stop));
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop, 0, 0);

            // Fixed path, so each new recording overwrites the previous voice.mp3.
            this.activity.recordingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/video_editor/Sounds/voice.mp3";
            this.activity.outputFile = new File(this.activity.recordingPath);
            this.activity.recorder = new MediaRecorder();
            // MediaRecorder needs the source set first, then the output format, then the encoder
            // and output file, and all of them before prepare.
            this.activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            this.activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // mkdirs creates video_editor/Sounds when it is missing, so prepare can open the
            // output file.
            this.activity.outputFile.getParentFile().mkdirs();
            this.activity.recorder.setOutputFile(this.activity.outputFile.getAbsolutePath());
            try {
                this.activity.recorder.prepare();
                this.activity.recorder.start();
                // The start time is taken from elapsedRealtime only after start succeeds. The
                // first timer tick is posted 100 ms later.
                this.activity.recordStartTime = SystemClock.elapsedRealtime();
                this.activity.recordHandler.postDelayed(this.activity.recordTickRunnable, 100L);
            } catch (RuntimeException | IOException e) {
                // start throws a RuntimeException when the microphone is busy. The recorder is
                // released and the button shows record again, so the next click starts afresh.
                e.printStackTrace();
                this.activity.recorder.release();
                this.activity.recorder = null;
                this.textView.setText(this.activity.getResources().getString(R.string.record));
                this.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record, 0, 0);
                Toast.makeText(this.activity.getApplicationContext(), "Recording failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.activity.getApplicationContext(), "Recording started", Toast.LENGTH_SHORT).show();

            // isRecording is set only after a successful start, so a failed start leaves the next
            // click on this start branch.
            this.activity.isRecording = true;
        }

    }
}
