/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose decoder is a native
 * Android library that cannot load here: it shows the file's first frame, decoded with
 * BitmapFactory, and does not animate.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    /** Throws IOException when the file cannot be read or decoded. */
    public GifDrawable(String filePath) throws IOException {
        super(null, firstFrame(filePath));
    }

    private static Bitmap firstFrame(String filePath) throws IOException {
        Bitmap frame = BitmapFactory.decodeFile(filePath);
        if (frame == null) {
            // The library throws GifIOException, an IOException subclass carrying a reason; this
            // stub throws a plain IOException.
            throw new IOException("Cannot decode " + filePath);
        }
        return frame;
    }

    /** A still frame plays no loops, so the count changes nothing. */
    public void setLoopCount(int loopCount) {
    }
}
