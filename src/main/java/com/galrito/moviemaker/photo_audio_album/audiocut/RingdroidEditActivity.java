/*
 * Lets the user pick a start and an end in the audio file on two seek bars, then cuts that span
 * out with FFmpeg. onCreate reads the duration, sizes both bars in milliseconds and keeps the
 * range label current. save turns the bar positions into seconds and builds the command. On
 * success it sets trimmedDuration and the result, then finishes.
 */
package com.galrito.moviemaker.photo_audio_album.audiocut;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.util.Locale;

/**
 * Cuts the part between a start and an end of the audio file in extra "sssss" into an AAC .m4a.
 * Save returns its path as extra "audop" and leaves its length in trimmedDuration (seconds);
 * Back returns nothing.
 */
public class RingdroidEditActivity extends Activity {
    /**
     * Static, so it outlives this activity and holds the last successful cut's length; failures
     * and Back leave it unchanged.
     */
    public static float trimmedDuration;
    public String inputPath;
    public SeekBar startBar, endBar;
    public TextView rangeText;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringdroid_edit);
        inputPath = getIntent().getStringExtra("sssss");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(inputPath);
        int durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        ((TextView) findViewById(R.id.cut_length)).setText(getString(R.string.cut_length, seconds(durationMs)));
        startBar = findViewById(R.id.cut_start);
        endBar = findViewById(R.id.cut_end);
        rangeText = findViewById(R.id.cut_range);
        saveButton = findViewById(R.id.cut_save);
        // Positions are in milliseconds.
        startBar.setMax(durationMs);
        endBar.setMax(durationMs);
        // End starts at the full length, so an untouched screen keeps the whole file.
        endBar.setProgress(durationMs);
        SeekBar.OnSeekBarChangeListener showRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rangeText.setText(getString(R.string.cut_range, seconds(startBar.getProgress()), seconds(endBar.getProgress())));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(showRange);
        endBar.setOnSeekBarChangeListener(showRange);
        // The listener was set after endBar.setProgress, which fired no callback, so the label is
        // filled once by hand.
        showRange.onProgressChanged(endBar, durationMs, false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private static String seconds(int ms) {
        // Locale.US keeps a dot as the decimal mark; 1500 ms shows as 1.5.
        return String.format(Locale.US, "%.1f", ms / 1000f);
    }

    private void save() {
        final float start = startBar.getProgress() / 1000f;
        // Example: bars at 1500 and 4250 ms give start 1.5 and length 2.75, written as -ss 1.500
        // -t 2.750.
        final float length = endBar.getProgress() / 1000f - start;
        // An end at or before the start would make an empty or negative cut, so nothing runs.
        if (length <= 0) {
            Toast.makeText(this, R.string.cut_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/video_editor/Sounds");
        dir.mkdirs();
        final String outPath = new File(dir, "cut_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        // -y overwrites without asking, -vn drops any video stream and -c:a aac encodes the audio;
        // placed after -i, -ss and -t apply to the output.
        String[] command = {"-y", "-i", inputPath, "-ss", String.format(Locale.US, "%.3f", start), "-t", String.format(Locale.US, "%.3f", length), "-vn", "-c:a", "aac", outPath};
        // Disabled so a second tap cannot start another cut while this one runs; both failure
        // paths enable it again.
        saveButton.setEnabled(false);
        try {
            FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String output) {
                    trimmedDuration = length;
                    setResult(RESULT_OK, new Intent().putExtra("audop", outPath));
                    finish();
                }

                @Override
                public void onFailure(String output) {
                    saveButton.setEnabled(true);
                    Toast.makeText(RingdroidEditActivity.this, R.string.cut_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            saveButton.setEnabled(true);
        }
    }
}
