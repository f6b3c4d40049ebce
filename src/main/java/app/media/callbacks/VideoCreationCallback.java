/*
 * ffmpeg execution handler tied to one PreviewActivity. Progress lines go to the loading message
 * and the log, and failures are logged. onFinish does the wrap-up: it shows a toast and runs media
 * scans of the storage root and the output file. It deletes the files directly inside .image_input
 * and .crop_images and passes each one to deleteMediaFile. It then clears the sounds folder and
 * opens editor 3.
 */
package app.media.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galrito.moviemaker.photo_audio_album.PreviewActivity;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;

/**
 * Reacts to the video-creation steps of the ffmpeg run for one PreviewActivity.
 */
public class VideoCreationCallback extends ExecuteBinaryResponseHandler {

    public final PreviewActivity activity;

    public VideoCreationCallback(PreviewActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onFailure(String output) {
        Log.e("New Preview Activity", "FAILED with output : " + output);
    }

    @Override
    public void onFinish() {
        Toast.makeText(this.activity, "Video created successfully!", Toast.LENGTH_SHORT).show();
        // Runs two scans: the storage root with a listener that only logs, and the output file
        // with an explicit video/mp4 MIME type and no listener.
        MediaScannerConnection.scanFile(this.activity, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new VideoCreationCallback.MediaScanListener());
        MediaScannerConnection.scanFile(this.activity, new String[]{this.activity.outputPath}, new String[]{"video/mp4"}, null);

        // Remove the temporary input and crop images
        String imageInputPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor"
                + File.separator + ".image_input" + File.separator;
        if (new File(imageInputPath).exists()) {
            File imageInputDir = new File(imageInputPath);
            if (imageInputDir.isDirectory()) {
                // list returns bare names, so each child File is rebuilt from the directory and
                // the name.
                String[] children = imageInputDir.list();
                for (int index = 0; index < children.length; index++) {
                    Log.e("Delete", "" + index);
                    File child = new File(imageInputDir, children[index]);
                    if (child.exists()) {
                        // The file is deleted first and then passed to
                        // PreviewActivity.deleteMediaFile together with the activity's content
                        // resolver.
                        child.delete();
                        PreviewActivity.deleteMediaFile(this.activity.getContentResolver(), child);
                    }
                }
            }
        }

        String cropImagesPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor"
                + File.separator + ".crop_images" + File.separator;
        if (new File(cropImagesPath).exists()) {
            File cropImagesDir = new File(cropImagesPath);
            if (cropImagesDir.isDirectory()) {
                String[] children = cropImagesDir.list();
                for (int index = 0; index < children.length; index++) {
                    Log.e("Delete", "" + index);
                    File child = new File(cropImagesDir, children[index]);
                    if (child.exists()) {
                        child.delete();
                        PreviewActivity.deleteMediaFile(this.activity.getContentResolver(), child);
                    }
                }
            }
        }

        this.activity.clearSoundsFolder();
        this.activity.selectedMenu = 3;
        this.activity.openSelectedEditor();
    }

    @Override
    public void onProgress(String progress) {
        // Each progress line replaces the loading message text rather than adding to it.
        this.activity.loadingMessage.setText(progress);
        Log.i("New Preview Activity", "onProgress: " + progress);
    }

    @Override
    public void onSuccess(String output) {
    }

    @Override
    public void onStart() {
    }

    /**
     * Scan callback used only for the storage-root scan. It logs the scanned path and the
     * resulting URI.
     */
    public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.i("ExternalStorage", "Scanned " + path + ":");
            Log.i("ExternalStorage", "-> uri=" + uri);
        }

        public MediaScanListener() {
        }
    }

}
