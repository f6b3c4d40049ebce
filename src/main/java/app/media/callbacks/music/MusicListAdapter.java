/*
 * Adapts a list of bundled tracks to list rows and lets each row preview its track through one
 * MediaPlayer shared by all rows. playingPosition records which row is playing, or -1 for none.
 * togglePreview() changes it, and notifyDataSetChanged() then redraws every row's play or pause
 * icon from it. Rows are recycled, so getView rebinds text, icon and click listener on every call.
 */
package app.media.callbacks.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrito.moviemaker.photo_audio_album.Default_music_list_activity;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.IOException;
import java.util.List;

/**
 * One row per bundled track: its name and a button that previews it through the shared player.
 */
public class MusicListAdapter extends BaseAdapter {
    public final List<MusicItem> items;
    public final MediaPlayer player;
    public final Default_music_list_activity activity;
    public int playingPosition = -1;

    public MusicListAdapter(List<MusicItem> items, MediaPlayer player, Default_music_list_activity activity) {
        this.items = items;
        this.player = player;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.music_list_row, parent, false);
        }
        ((TextView) row.findViewById(R.id.music_name)).setText(items.get(position).fileName);
        ImageView play = row.findViewById(R.id.music_play);
        play.setImageResource(position == playingPosition ? R.drawable.ic_pause : R.drawable.ic_pllay);
        // A fresh listener on each bind, so a recycled row always previews the position it now
        // shows.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePreview(position);
            }
        });
        return row;
    }

    /** Plays the row's track from the start, or stops it when it is the one playing. */
    public void togglePreview(int position) {
        // Resetting first stops any track, so only one preview plays and a tap on the playing row
        // just stops it.
        player.reset();
        if (position == playingPosition) {
            playingPosition = -1;
        } else {
            try {
                // Bundled tracks sit inside the APK, so the player gets the asset's descriptor
                // plus the track's start offset and length within it. The descriptor is closed
                // once setDataSource has it.
                AssetFileDescriptor fd = activity.getAssets().openFd("ringtone/" + items.get(position).fileName);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                // prepare() blocks until the track is ready, so start() can follow at once.
                player.prepare();
                player.start();
                playingPosition = position;
            } catch (IOException e) {
                // After a failure no row shows as playing.
                playingPosition = -1;
            }
        }
        notifyDataSetChanged();
    }
}
