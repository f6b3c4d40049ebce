/*
 * Broadcast receiver bound to one music-list activity and its adapter. On each broadcast it reads
 * the current call state from TelephonyManager. It then resets the adapter's player, empties its
 * items and notifies the list so the list redraws empty.
 */
package app.media.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.media.callbacks.music.MusicListAdapter;

import com.galrito.moviemaker.photo_audio_album.Default_music_list_activity;

public class PhoneStateReceiver extends BroadcastReceiver {

    public final Default_music_list_activity activity;
    public final MusicListAdapter adapter;

    public PhoneStateReceiver(Default_music_list_activity activity, MusicListAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicListAdapter listAdapter;
        // getCallState returns the device's state at the moment of receipt, not a state carried in
        // the intent.
        int callState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        // Ringing or not, both branches reset the player and clear the
        // list.
        if (callState != TelephonyManager.CALL_STATE_RINGING) {
            listAdapter = this.adapter;
            listAdapter.player.reset();
            listAdapter.items.clear();
            // Called after clear, so the list shows zero rows.
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter = this.adapter;
            listAdapter.player.reset();
            listAdapter.items.clear();
            listAdapter.notifyDataSetChanged();
        }
    }
}
