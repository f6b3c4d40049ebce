/*
 * Plays the video file whose path arrives in the "videopath" extra, starting at once, and closes
 * itself when playback completes so the user returns to the previous screen.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.hdvideos.xplayer.videoplayer.R;

public class VideoActivity extends AppCompatActivity {
    public String videoPath;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        this.videoView = (VideoView) findViewById(R.id.fullvideo);
        this.videoPath = getIntent().getStringExtra("videopath");
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.start();
        // The listener is set after start() and fires once the end of the video is reached.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoActivity.this.finish();
            }
        });
    }
}
