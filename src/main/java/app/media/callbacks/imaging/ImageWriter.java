/*
 * Saves a bitmap as a JPEG file at the given path, replacing any file already there.
 */
package app.media.callbacks.imaging;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageWriter {

    /** Writes the bitmap to path as a JPEG of quality 100. A failure is only logged. */
    public static void write(String path, Bitmap bitmap) {
        // Try-with-resources closes the stream even when compress or flush fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
