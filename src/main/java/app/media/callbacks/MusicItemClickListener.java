/*
 * Handles a tap on the bundled-track list. The tapped MusicItem's fileName is opened from the app
 * assets under ringtone/ and read fully into memory. The bytes are written to one fixed file on
 * external storage, and its absolute path is saved under the preference key audiopath. The
 * activity's position and audioFile fields are set before finishWithResult is called.
 */
package app.media.callbacks;

import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.media.callbacks.music.MusicItem;

import com.galrito.moviemaker.photo_audio_album.Default_music_list_activity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Copies the chosen bundled track into Sounds/default.m4a, stores its path and finishes the
 * activity. When the copy fails it shows a toast and the list stays open.
 */
public class MusicItemClickListener implements AdapterView.OnItemClickListener {

    public final Default_music_list_activity activity;
    public final List items;
    /**
     * True when assertions are disabled for Default_music_list_activity. The null-stream check
     * below runs only when they are enabled.
     */
    public final boolean assertionsDisabled;

    public MusicItemClickListener(Default_music_list_activity activity, List items) {
        this.activity = activity;
        this.items = items;

        assertionsDisabled = !Default_music_list_activity.class.desiredAssertionStatus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String assetPath = "ringtone/" + ((MusicItem) this.items.get(position)).fileName;

        InputStream assetStream = null;
        AssetManager assets = this.activity.getAssets();

        try {
            // An asset that cannot be opened only prints a stack trace, and assetStream stays
            // null.
            assetStream = assets.open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!this.assertionsDisabled && assetStream == null) {
            throw new AssertionError();
        }

        BufferedInputStream input = new BufferedInputStream(assetStream);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The whole asset is buffered in memory before any output file is opened, so a read
        // failure leaves no partial file behind.
        byte[] buffer = new byte[50];

        for (; ; ) {
            int read;
            try {
                // A return of -1 marks the end of the stream. At that point the input is closed
                // and the loop ends.
                read = input.read(buffer, 0, buffer.length);
                if (read == -1) {
                    input.close();
                    break;
                }
                output.write(buffer, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.activity, "Could not save the track", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Fixed name, so each pick overwrites the last. The Sounds folder is made if missing.
        File audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor"
                + File.separator + "Sounds" + File.separator + "default.m4a");
        audioFile.getParentFile().mkdirs();

        try {
            FileOutputStream fileOutput = new FileOutputStream(audioFile);
            // The buffered bytes are written in one call. An exception here skips the preference
            // save and the finish.
            fileOutput.write(output.toByteArray());
            fileOutput.flush();
            fileOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "Could not save the track", Toast.LENGTH_SHORT).show();
            return;
        }

        // apply saves asynchronously. The stored value is the absolute path of the fixed
        // default.m4a file.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("audiopath", audioFile.getAbsolutePath()).apply();
        this.activity.position = position;
        this.activity.audioFile = audioFile;
        this.activity.finishWithResult();
    }


}
