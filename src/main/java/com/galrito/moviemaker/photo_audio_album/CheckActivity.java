package com.galrito.moviemaker.photo_audio_album;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hdvideos.xplayer.videoplayer.R;

/**
 * The type Check activity.
 */
public class CheckActivity extends AppCompatActivity {
    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the activity_check layout; there is no further setup beyond the base
        // activity.
        setContentView(R.layout.activity_check);
    }
}
