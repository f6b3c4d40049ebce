/*
 * Lists every file in the "ringtone" assets folder as a track, plays tracks through one
 * MediaPlayer shared with the list adapter, and hands a chosen track back to the calling screen.
 * The same track list goes to both the adapter and the item click listener, so their positions
 * match. A phone-state receiver is registered in onCreate and unregistered in onDestroy, after the
 * player is released. finishWithResult returns the position and audio path with result code 11,
 * except when requestMode is 101, which a back press sets.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.media.callbacks.MusicItemClickListener;
import app.media.callbacks.PhoneStateReceiver;
import app.media.callbacks.music.MusicItem;
import app.media.callbacks.music.MusicListAdapter;

import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Default_music_list_activity extends Activity {

    /**
     * Sent back as the "position" extra; nothing in this class assigns it.
     */
    public int position;
    /**
     * Must be non-null whenever finishWithResult runs with requestMode other than 101, since its
     * absolute path goes into the result.
     */
    public File audioFile;
    public BroadcastReceiver phoneStateReceiver;
    public ListView listView;
    public MediaPlayer mediaPlayer;
    /**
     * 101 means the screen closes without a result.
     */
    public int requestMode;

    /**
     * Builds a new title-less dialog on every click, so each tap shows a fresh copy of the
     * attribution text.
     */
    public class SiteDialogListener implements View.OnClickListener {
        public final Default_music_list_activity activity;

        public SiteDialogListener(Default_music_list_activity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            final Dialog dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.music_site_dilog);
            ((TextView) dialog.findViewById(R.id.text)).setText("Royalty Free Music from Bensound");
            ((TextView) dialog.findViewById(R.id.text2)).setText("www.bensound.com");
            Button button = (Button) dialog.findViewById(R.id.dialogButtonOK);
            button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list_layout);
        ((ImageView)findViewById(R.id.site_dilog)).setOnClickListener(new SiteDialogListener(this));
        this.listView = (ListView) findViewById(R.id.listView);
        ArrayList<MusicItem> tracks = new ArrayList();
        try {
            AssetManager assetManager = getAssets();
            for (String fileName: assetManager.list("ringtone")) {
                tracks.add(new MusicItem(fileName));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shared with the adapter and the phone-state receiver's adapter, so pausing, resetting or
        // releasing it here affects every row.
        this.mediaPlayer = new MediaPlayer();

        MusicListAdapter listAdapter = new MusicListAdapter(tracks, this.mediaPlayer, this);
        this.listView.setAdapter(listAdapter);
        this.listView.setOnItemClickListener(new MusicItemClickListener(this, tracks));
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        this.phoneStateReceiver = new PhoneStateReceiver(this, listAdapter);
        registerReceiver(this.phoneStateReceiver, intentFilter);
    }
    public void onBackPressed() {
        // Back press marks the close as a cancel, so the caller gets no result extras.
        this.requestMode = 101;
        finishWithResult();
    }

    public void onDestroy() {
        this.mediaPlayer.release();
        unregisterReceiver(this.phoneStateReceiver);
        super.onDestroy();
    }

    public void onPause() {
        // Reset stops any playing track when the screen leaves the foreground, but keeps the
        // player usable; only onDestroy releases it.
        this.mediaPlayer.reset();
        super.onPause();
    }

    public final void finishWithResult() {
        if (this.requestMode != 101) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("position", this.position);
            returnIntent.putExtra("audiopath", this.audioFile.getAbsolutePath());
            setResult(11, returnIntent);
        }
        finish();
    }
}
