package app.ui.audio;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.ui.progress.ProgressHud;
import app.ui.progress.ProgressIndicator;

import app.util.PathUtils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Callback for one ffmpeg command started from AddAudio. mode picks the branch each override runs.
 * Mode 1 expects path_audio to be written and then chains a mode 2 command that merges audioPath
 * into outPath. Mode 3 expects outPath directly.
 */
public class AudioMergeCommand extends ExecuteBinaryResponseHandler {
    public final AddAudio audioActivity;
    public final int mode;
    public final String[] commandArgs;

    public AudioMergeCommand(AddAudio audioActivity, int mode, String[] commandArgs) {
        this.audioActivity = audioActivity;
        this.mode = mode;
        this.commandArgs = commandArgs;
    }

    @Override
    public void onFailure(String logMessage) {
        // Mode 1 closes the activity, and modes 2 and 3 close the progress dialog and show a
        // toast. Any other mode does nothing.
        if (mode == 1) {
            Log.d("sssss", "Create slide video failure: " + logMessage);
            audioActivity.onBackPressed();
            audioActivity.finish();
        } else if (mode == 2) {
            audioActivity.progressHud.dismiss();
            Toast.makeText(audioActivity, "Add audio to video failure", Toast.LENGTH_SHORT).show();
        } else if (mode == 3) {
            audioActivity.progressHud.dismiss();
            Toast.makeText(audioActivity, "Fail ", Toast.LENGTH_SHORT).show();
            System.out.println("rammmmmmmmmm " + logMessage);
        }
    }

    @Override
    public void onSuccess(String s) {
        if (mode == 1) {
            // The mode 2 command shows a dialog of its own, so this one is closed first.
            audioActivity.progressHud.dismiss();

            // Nothing is chained when path_audio was not produced.
            if (new File(audioActivity.path_audio).exists()) {

                // The millisecond timestamp keeps repeated runs from overwriting earlier output.
                audioActivity.outPath = PathUtils.getOutputDirectory() + "/audio_video_" + System.currentTimeMillis() + ".mp4";

                // -shortest ends the output at the shorter of the video and the audio input. Audio
                // is encoded as AAC.
                String[] commandAudio = {
                        "-i", audioActivity.path_audio,
                        "-i", audioActivity.audioPath,
                        "-vcodec", "mpeg4", "-q:v", "3", "-c:v", "copy", "-c:a", "aac", "-strict", "experimental", "-shortest", audioActivity.outPath};

                try {
                    audioActivity.ffmpeg.execute(commandAudio, new AudioMergeCommand(audioActivity, 2, commandAudio));
                } catch (Exception e) {
                }

            }
        } else {

            if (mode == 2) {
                // The intermediate path_audio is deleted only after the merged file exists.
                if (new File(audioActivity.outPath).exists()) {
                    File file = new File(audioActivity.path_audio);
                    if (file.exists()) {
                        boolean deleted = file.delete();
                        System.out.println("Del" + deleted);
                    }
                    // The dialog and navigation touch views, so they are posted to the UI thread.
                    audioActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audioActivity.progressHud.dismiss();
                            audioActivity.menu = 1;
                            AddAudio.proceedAfterAd(audioActivity);
                        }
                    });
                }
            } else if (mode == 3) {
                if (new File(audioActivity.outPath).exists()) {

                    audioActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            audioActivity.progressHud.dismiss();
                            audioActivity.menu = 1;
                            AddAudio.proceedAfterAd(audioActivity);


                        }
                    });


                }
            }
        }
    }

    @Override
    public void onFinish() {
        Log.d(audioActivity.TAG, "Finished command : ffmpeg " + TextUtils.join(" ", commandArgs));
    }

    @Override
    public void onProgress(String s) {
        Log.d(audioActivity.TAG, "Started command : ffmpeg " + TextUtils.join(" ", commandArgs));

        // elapsed time reported by ffmpeg as "time=hh:mm:ss.xx"
        String time = new Scanner(s).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);

        if (time != null) {


            // For example, "00:01:30.50" gives 0·3600 + 1·60 + 30.5 = 90.5 s. With voice_duration
            // 181, that is 50%.
            String[] parts = time.split(":");
            // A zero duration skips progress entirely and avoids dividing by zero.
            if (audioActivity.voice_duration != 0.0f && parts.length == 3) {
                float seconds = Float.parseFloat(parts[2]);
                int hours = Integer.parseInt(parts[0]) * 3600;
                int minutes = Integer.parseInt(parts[1]) * 60;
                float percentageProgress = (seconds + (minutes + hours)) / audioActivity.voice_duration * 100.0f;

                int per = (int) percentageProgress;
                ProgressHud hud = audioActivity.progressHud;
                ProgressHud.ProgressDialog dialog = hud.progressDialog;
                ProgressIndicator indicator = dialog.determinateView;
                if (indicator != null) {
                    indicator.setProgress(per);
                    // Reaching maxProgress closes the dialog only when autoDismiss is set.
                    if (hud.autoDismiss && per >= hud.maxProgress) {
                        dialog.dismiss();
                    }
                }

                if (percentageProgress >= 80.0f) {

                    audioActivity.progressHud.setLabel("Almost finish...");

                }


                Log.d(audioActivity.TAG, "=======PROGRESS======== " + percentageProgress);
            }
        }
    }

    /**
     * Builds a fresh, non-cancelable determinate bar with maximum 100. onProgress() updates this
     * instance. onSuccess() dismisses it (modes 2 and 3 once their output exists), and so does
     * onFailure() in modes 2 and 3; a mode 1 failure closes the activity, whose onDestroy does.
     */
    @Override
    public void onStart() {
        Log.d(audioActivity.TAG, "Started command : ffmpeg " + TextUtils.join(" ", commandArgs));
        System.out.println("voice_duration.........444  " + audioActivity.voice_duration);
        audioActivity.progressHud = new ProgressHud(audioActivity);
        audioActivity.progressHud.setStyle(ProgressHud.Style.BAR_DETERMINATE);
        audioActivity.progressHud.setLabel("Please wait");
        audioActivity.progressHud.maxProgress = 100;
        audioActivity.progressHud.progressDialog.setCancelable(false);
        audioActivity.progressHud.show();
    }
}
