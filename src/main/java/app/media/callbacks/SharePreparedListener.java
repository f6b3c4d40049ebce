/*
 * When the MediaPlayer reports that it is prepared, this sets the seek bar's maximum to the video
 * view's duration. It then schedules the activity's progressUpdater on the seek bar one second
 * later.
 */
package app.media.callbacks;

import android.media.MediaPlayer;

import com.galrito.moviemaker.photo_audio_album.ShareActivity;

public class SharePreparedListener implements MediaPlayer.OnPreparedListener {

    public final ShareActivity activity;

    public SharePreparedListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.activity.seekBar.setMax(this.activity.videoView.getDuration());
        this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
    }
}
