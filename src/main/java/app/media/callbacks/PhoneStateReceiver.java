package app.media.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.media.callbacks.music.MusicListAdapter;

import com.galrito.moviemaker.photo_audio_album.Default_music_list_activity;

/**
 * Resets the music player and empties its item list when a phone-state broadcast arrives.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    public final Default_music_list_activity activity;
    public final MusicListAdapter playerState;

    public PhoneStateReceiver(Default_music_list_activity activity, MusicListAdapter playerState) {
        super();
        this.activity = activity;
        this.playerState = playerState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicListAdapter state;
        int callState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        // 1 is TelephonyManager.CALL_STATE_RINGING. Both branches reset the player and clear the
        // list.
        if (callState != 1) {
            state = this.playerState;
            state.player.reset();
            state.items.clear();
            state.notifyDataSetChanged();
        } else {
            state = this.playerState;
            state.player.reset();
            state.items.clear();
            state.notifyDataSetChanged();
        }
    }
}
