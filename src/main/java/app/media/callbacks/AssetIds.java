/*
 * Process-wide static values that the editor screens read and write instead of passing them
 * between activities, plus fixed lists of drawable resource ids for stickers, backgrounds and
 * frames.
 */
package app.media.callbacks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hdvideos.xplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * Shared static state of the editors: the drawables the effect pickers offer, the gallery mode
 * (1 slideshow video, 2 GIF), the GIF quality and the last image list.
 */
public class AssetIds {

    public enum ImageQuality { HIGH, MEDIAM, LOW }

    public static int outputMode;
    public static ImageQuality quality = ImageQuality.HIGH;
    public static Object cache;
    public static ArrayList<String> imagePaths;

    public static int[] stickers = {R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
            R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06};
    public static int[] backgrounds = {R.drawable.background_01, R.drawable.background_02,
            R.drawable.background_03, R.drawable.background_04};
    public static int[] frames = {R.drawable.frame_01, R.drawable.frame_02, R.drawable.frame_03,
            R.drawable.frame_04};

    /** Ads are asked for only while a network connection is up. */
    public static boolean isAdEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as disabled
        // here.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
