/*
 * Runnable that loads one image file into the activity's first preview image and shows short
 * toasts instead of letting load failures propagate.
 */
package app.media.callbacks;

import android.widget.Toast;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;

import java.io.File;

public class ImageLoadTask implements Runnable {
    public final PreviewActivity activity;
    public final File file;

    public ImageLoadTask(PreviewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; any other
        // failure shows the generic toast.
        try {
            activity.loadPreviewImage(activity.previewImage1, this.file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            Toast.makeText(activity, "Picture too large", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "load animation", Toast.LENGTH_SHORT).show();
        }

    }
}
