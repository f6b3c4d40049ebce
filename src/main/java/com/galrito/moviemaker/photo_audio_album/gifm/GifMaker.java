/*
 * Turns a list of image paths from the launching intent into a looping slideshow and then into a
 * saved GIF. LoadImagesTask decodes each path with a sample size and EXIF rotation, and keeps it
 * in images. It also keeps a small stack-blurred copy in blurredImages at the same index.
 * FrameThread then steps mCurrentPosition through both lists at frame_rate milliseconds per frame.
 * The text and sticker buttons leave for other screens, and their results come back as stickers in
 * onActivityResult. CreateGifTask captures one snapshot of imagesLayout per image, draws an
 * overlay bitmap over each, encodes the frames in memory and writes them to external storage. The
 * share field then tells openNextScreen which screen comes next.
 */
package com.galrito.moviemaker.photo_audio_album.gifm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.media.callbacks.AssetIds;
import app.gif.ui.GifMakerCallback;
import app.gif.ui.GifQualitySeekListener;
import app.gif.ui.HighQualityClickListener;
import app.gif.ui.LowQualityClickListener;
import app.gif.ui.MediumQualityClickListener;
import app.gif.ui.RippleDismissListener;
import app.gif.ui.RippleDoneListener;
import app.media.editor.common.gif.encoder.GifEncoder;
import app.sticker.items.StickerBitmap;
import app.sticker.items.TextSticker;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.galrito.moviemaker.photo_audio_album.StickerActivity2;
import com.hdvideos.xplayer.videoplayer.R;
import com.xiaopo.veteranapps.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Most state is in public fields because the nested tasks, the frame thread and the listener
 * classes all read and write it directly.
 */
public class GifMaker extends AppCompatActivity {
    public LinearLayout seekLayout;
    public ImageView mainImage;
    public Bitmap currentBitmap;
    public String gifPath;
    public boolean isPlaying;
    public Bitmap lastSnapshot;
    public Animation anim_out;
    public Animation anim_in;
    public StickerView stickerView;
    public RelativeLayout stickerLayout;
    public Bitmap tempBitmap;
    /**
     * Filled from the intent's "values" extra in onCreate. LoadImagesTask reads it once, in order,
     * and skips any path it cannot decode.
     */
    public ArrayList<String> imagePaths;
    public ImageView blurImage;
    public int screenWidth;
    public ImageView stickerButton;
    public ImageView speedButton;
    public ImageView textButton;
    /**
     * Starts as the intent's "angle" extra. LoadImagesTask overwrites it from EXIF and resets it
     * to 0 after each rotation, so the intent value can affect at most the first image whose EXIF
     * gives no rotation.
     */
    public int angle;
    public ArrayList<Bitmap> images;
    public LinearLayout buttonsLayout;
    public RelativeLayout captureLayout;
    /**
     * Selects the openNextScreen branch: 1 opens the text editor, 2 the share screen for the saved
     * GIF, and 3 the sticker picker.
     */
    public int share;
    public Bitmap decodedBitmap;
    public GifEncoder gifEncoder;
    public FrameThread frameThread;
    public AlertDialog progressDialog;
    public TextView messageText;
    public RelativeLayout imagesLayout;
    /**
     * Shared between the background FrameThread, which advances and wraps it, and FrameUpdater on
     * the UI thread, which indexes images and blurredImages with it.
     */
    public int mCurrentPosition;
    public ArrayList<Bitmap> blurredImages = new ArrayList<>();
    /**
     * When true, LoadImagesTask picks the first path's sample size from the selected quality and
     * then clears it. All later paths use the size-only rule.
     */
    public boolean applyQuality = false;
    /**
     * Hold the bounds of the path being decoded, as floats so the sample-size divisions below are
     * done in float before truncating.
     */
    public float sourceWidth = 0.0f;
    public float sourceHeight = 0.0f;
    /**
     * Index of the radio button checked when QualityDialog is built, counted among the radio
     * group's children.
     */
    public int qualityIndex = 0;
    /**
     * Each CreateGifTask.onPreExecute appends one snapshot per image, and doInBackground encodes
     * one GIF frame per entry.
     */
    public ArrayList<Bitmap> snapshots = new ArrayList<>();
    /**
     * Milliseconds per preview frame for FrameThread. CreateGifTask divides it by ten for the
     * encoder delay, and the seek bar starts at it with a maximum of 2000.
     */
    public int frame_rate = 800;

    /**
     * Encodes the snapshots into a GIF held in memory, saves it and moves on. Its three steps run
     * in order: onPreExecute captures snapshots on the UI thread, doInBackground encodes and
     * writes, and onPostExecute cleans up and navigates.
     */
    public class CreateGifTask extends AsyncTask {

        /**
         * Drawn last over every frame, so it lies on top of the image, for example the sticker
         * layer passed in by whoever starts the task.
         */
        public Bitmap overlay;

        public CreateGifTask(Bitmap bitmap) {
            this.overlay = bitmap;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // gifPath is cleared first, so a failure anywhere below leaves it null. onPostExecute
            // treats null as failure.
            AssetIds.cache = null;
            GifMaker.this.gifPath = null;
            try {
                ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
                GifMaker.this.gifEncoder = new GifEncoder();
                // With the default frame_rate of 800, the delay is round(800 / 10) = 80. A
                // frame_rate of 25 gives 2.5, which rounds to 3.
                GifMaker.this.gifEncoder.delay = Math.round(((float) GifMaker.this.frame_rate) / 10.0f);
                GifMaker.this.gifEncoder.quality = 100;
                int headerWritten = 0;
                GifMaker.this.gifEncoder.repeat = 0;
                GifEncoder encoder = GifMaker.this.gifEncoder;
                // The encoder writes into bos2, and closeStream false keeps the trailer step below
                // from closing it before toByteArray reads it.
                encoder.closeStream = false;
                encoder.output = bos2;
                String gif = "GIF89a";
                try {
                    encoder.writeString(gif);
                    headerWritten = 1;
                } catch (IOException e) {
                }

                // The header is written here, outside addFrame, so started reflects whether that
                // write succeeded. The trailer block below runs only when started is true.
                encoder.started = headerWritten == 1;
                // A frame that throws is logged and left out, so the GIF can hold fewer frames
                // than there are snapshots.
                for (int i = 0; i < GifMaker.this.snapshots.size(); i++) {
                    try {
                        System.out.println("escwscwsws........." + i);
                        int image_bmp_size = GifMaker.this.screenWidth;
                        int height;
                        int width;
                        // Each frame is a screenWidth square, for example 1080 by 1080, filled
                        // white before anything is drawn on it.
                        Bitmap gif_frame = Bitmap.createBitmap(image_bmp_size, image_bmp_size, Bitmap.Config.ARGB_8888);
                        Canvas temp_frame = new Canvas(gif_frame);
                        temp_frame.drawColor(Color.parseColor("#FFFFFF"));
                        Rect des = new Rect(0, 0, image_bmp_size, image_bmp_size);
                        // Both the last snapshot and snapshot i are stretched to fill the whole
                        // square. Snapshot i is drawn second and covers it wherever it is opaque.
                        temp_frame.drawBitmap(GifMaker.this.lastSnapshot, null, des, null);
                        temp_frame.drawBitmap(GifMaker.this.snapshots.get(i), null, des, null);
                        width = image_bmp_size;
                        height = image_bmp_size;
                        // The quality ordinal sets the downscale factor. Ordinal 1 gives 0.75, so
                        // 1080 becomes 810. Ordinal 2 gives 0.5, so 1080 becomes 540. Any other
                        // ordinal keeps the full size.
                        int ordinal = AssetIds.quality.ordinal();
                        if (ordinal == 1) {
                            width = (int) (((float) image_bmp_size) * 0.75f);
                            height = (int) (((float) image_bmp_size) * 0.75f);
                        } else if (ordinal == 2) {
                            width = (int) (((float) image_bmp_size) * 0.5f);
                            height = (int) (((float) image_bmp_size) * 0.5f);
                        }
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(gif_frame, width, height, true);
                        // The scaled copy is stretched back over the full square. Frame dimensions
                        // stay screenWidth, but ordinals 1 and 2 lose detail, and ordinal 0
                        // redraws the frame onto itself.
                        temp_frame.drawBitmap(createScaledBitmap, null, new Rect(0, 0, image_bmp_size, image_bmp_size), null);
                        temp_frame.drawBitmap(this.overlay, null, des, null);
                        GifMaker.this.gifEncoder.addFrame(gif_frame);
                        // Reports a one-based count, so the third frame publishes 3.0.
                        // onProgressUpdate does nothing with it.
                        publishProgress(new Float[]{Float.valueOf(i + 1.0f)});
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Write the GIF trailer and finish the stream.
                GifEncoder encoder2 = GifMaker.this.gifEncoder;
                if (encoder2.started) {
                    encoder2.started = false;
                    try {
                        encoder2.output.write(59);
                        encoder2.output.flush();
                        if (encoder2.closeStream) {
                            encoder2.output.close();
                        }
                    } catch (IOException e) {
                    }
                }
                // The whole GIF is built in memory before any file exists, so a write failure
                // below leaves no partial GIF from this run.
                byte[] gifbyte = bos2.toByteArray();
                try {
                    // Output goes to video_editor/creations under the external storage root, and
                    // the folders are created if needed.
                    File files_folder = new File(Environment.getExternalStorageDirectory() + "/video_editor/creations/");
                    files_folder.mkdirs();
                    // The file name is the current time in milliseconds. If writing fails, gifPath
                    // stays null and onPostExecute reports the failure.
                    File new_generated_file = new File(files_folder, System.currentTimeMillis() + ".gif");
                    if (!new_generated_file.exists()) {
                        new_generated_file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(new_generated_file);
                    try {
                        fos.write(gifbyte);
                    } finally {
                        fos.close();
                    }
                    GifMaker.this.gifPath = new_generated_file.getAbsolutePath();
                    Log.i("GifMaker", "return_path: " + GifMaker.this.gifPath);
                    // Asks the media scanner to index the new file so that gallery apps can list
                    // it.
                    GifMaker.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + new_generated_file.toString())));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } catch (Exception e32) {
                e32.printStackTrace();
            }
            // Returns the saved file's absolute path, or null if encoding or writing failed.
            return GifMaker.this.gifPath;
        }

        @Override
        public void onPostExecute(Object o) {
            String returnvalue = (String) o;
            GifMaker.this.gifPath = returnvalue;
            GifMaker.this.progressDialog.dismiss();
            Activity activity = GifMaker.this;
            try {
                // Every file in video_editor/.crop_images is deleted, together with its media
                // database row.
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + ".crop_images" + File.separator;
                if (new File(path).exists()) {
                    File myDir = new File(path);
                    if (myDir.isDirectory()) {
                        String[] children = myDir.list();
                        for (int i = 0; i < children.length; i++) {
                            Log.e("Delete", i + "");
                            File myFile = new File(myDir, children[i]);
                            if (myFile.exists()) {
                                myFile.delete();
                                ContentResolver resolver = activity.getContentResolver();
                                String canonicalPath;
                                try {
                                    canonicalPath = myFile.getCanonicalPath();
                                } catch (IOException e) {
                                    canonicalPath = myFile.getAbsolutePath();
                                }
                                Uri uri = MediaStore.Files.getContentUri("external");
                                // The row is looked up by canonical path first. If nothing was
                                // deleted and the absolute path differs, for example through a
                                // symbolic link, the delete is retried with the absolute path.
                                if (resolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0 && !myFile.getAbsolutePath().equals(canonicalPath)) {
                                    resolver.delete(uri, "_data=?", new String[]{myFile.getAbsolutePath()});
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // On failure the user stays on this screen with the images and stickers as they were.
            if (returnvalue == null) {
                Toast.makeText(activity, "The GIF could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // share is set before the call because openNextScreen branches on it. Value 2 leads to
            // ShareActivity.
            GifMaker.this.share = 2;
            GifMaker.showAdThenContinue(GifMaker.this);
        }

        @Override
        public void onPreExecute() {
            GifMaker.this.showProgressDialog();
            for (int i = 0; i < GifMaker.this.images.size(); i++) {
                System.out.println("escwscwsws........." + i);
                // Each pass puts image i and its blurred copy into the two image views, then
                // renders imagesLayout from the views' current state. Snapshot i therefore pairs
                // the two bitmaps at index i.
                GifMaker.this.mainImage.setImageBitmap(GifMaker.this.images.get(i));
                GifMaker.this.blurImage.setImageBitmap(GifMaker.this.blurredImages.get(i));
                GifMaker.this.imagesLayout.setDrawingCacheEnabled(true);
                // The cache is copied before it is disabled. After the loop, lastSnapshot holds the
                // snapshot of the last image, which doInBackground draws under every frame.
                GifMaker.this.lastSnapshot = Bitmap.createBitmap(GifMaker.this.imagesLayout.getDrawingCache());
                GifMaker.this.imagesLayout.setDrawingCacheEnabled(false);
                GifMaker.this.snapshots.add(GifMaker.this.lastSnapshot);
            }
        }

        @Override
        public void onProgressUpdate(Object[] objArr) {
        }
    }

    /**
     * Background loop that drives the preview. It sleeps for frame_rate, then posts a UI update
     * and advances mCurrentPosition, until isPlaying is cleared or the activity points frameThread
     * at another thread.
     */
    public class FrameThread extends Thread {

        public long lastFrameTime;

        /**
         * Holds one pending delay at a time. Each pass takes the head and appends a new entry read
         * from the current frame_rate, so a speed change takes effect from the next frame on.
         */
        public final ArrayList<FrameDelay> delays = new ArrayList<>();
        public final GifMaker gif;

        public class FrameDelay {

            public long delay;

            public FrameDelay(FrameThread thread, int delay) {
                this.delay = (long) delay;
            }
        }

        /**
         * Posted to the UI thread, because image views may only be changed there. It reads
         * mCurrentPosition when it runs, not when it is posted, and logs any exception such as an
         * index out of range.
         */
        public class FrameUpdater implements Runnable {
            public final FrameThread m_thread;

            public FrameUpdater(FrameThread thread) {
                this.m_thread = thread;
            }

            @Override
            public void run() {
                try {
                    this.m_thread.gif.mainImage.setImageBitmap(this.m_thread.gif.images.get(this.m_thread.gif.mCurrentPosition));
                    this.m_thread.gif.blurImage.setImageBitmap(this.m_thread.gif.blurredImages.get(this.m_thread.gif.mCurrentPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets isPlaying true and seeds the delay queue, so the first frame change comes one
         * frame_rate after start.
         */
        public FrameThread(GifMaker maker) {
            this.gif = maker;
            maker.isPlaying = true;
            this.delays.add(new FrameDelay(this, maker.frame_rate));
        }

        public void stopRunning() {
            this.gif.isPlaying = false;
        }

        @Override
        public void run() {
            // isPlaying is shared with the activity. stopRunning ends this loop by clearing it, and
            // onResume by replacing frameThread.
            while (this.gif.isPlaying && this.gif.frameThread == this) {
                synchronized (this.delays) {
                    // With no images loaded yet, a pass does nothing and the loop checks again.
                    if (this.delays.size() > 0 && this.gif.images.size() > 0) {
                        FrameDelay current = this.delays.get(0);
                        try {
                            // Records the time on whichever thread frameThread currently points
                            // to.
                            this.gif.frameThread.lastFrameTime = System.currentTimeMillis();
                            sleep(current.delay);
                            this.delays.remove(0);
                            // With three images the position runs 0, 1, 2, 0. A position already
                            // past the end, for example after images was cleared, resets to 0
                            // without posting an update.
                            if (this.gif.mCurrentPosition < this.gif.images.size()) {
                                this.gif.runOnUiThread(new FrameUpdater(this));
                                this.gif.mCurrentPosition = this.gif.mCurrentPosition + 1;
                                if (this.gif.mCurrentPosition >= this.gif.images.size()) {
                                    this.gif.mCurrentPosition = 0;
                                }
                            } else {
                                this.gif.mCurrentPosition = 0;
                            }
                            this.delays.add(new FrameDelay(this, this.gif.frame_rate));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            throw e;
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes every path off the UI thread and builds images and blurredImages. onPreExecute shows
     * the progress dialog, and onPostExecute dismisses it and starts the first FrameThread.
     */
    public class LoadImagesTask extends AsyncTask {

        public LoadImagesTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Builds images and blurredImages in step, one entry each per readable path. The player
            // and the GIF task both index the two lists with the same position.
            for (int i = 0; i < GifMaker.this.imagePaths.size(); i++) {
                String path = GifMaker.this.imagePaths.get(i);

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // This bounds-only decode fills outWidth and outHeight without allocating pixels.
                // sourceWidth and sourceHeight hold those two sizes for the sampling choice below.
                options.inJustDecodeBounds = true;
                // For an unreadable path the bounds come back as -1. That falls through to a
                // sample size of 1, the real decode returns null, and the copy below throws into
                // the catch, so the path is skipped.
                BitmapFactory.decodeFile(path, options);
                GifMaker.this.sourceWidth = options.outWidth;
                GifMaker.this.sourceHeight = options.outHeight;

                options.inJustDecodeBounds = false;

                // On the first pass the sample size follows the selected quality.
                if (GifMaker.this.applyQuality) {
                    // Each quality has a size below which it uses a fixed sample size; above that
                    // size it divides by a target edge length. Ordinal 0 uses 1000: an edge of
                    // 4000 gives 4, since 4000 / 4 = 1000 is not above 1000. An edge of 5500 gives
                    // 5, then 6, because 5500 / 5 = 1100 is above 1000.
                    switch (AssetIds.quality.ordinal()) {
                        case 0:
                            if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) <= 3320.0f) {
                                options.inSampleSize = 1;
                            } else {
                                options.inSampleSize = (int) (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / 1000.0f);
                                if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / options.inSampleSize > 1000.0f) {
                                    options.inSampleSize++;
                                }
                            }
                            break;
                        // Ordinal 1 uses 700. An edge of 3000 gives 4, and since 3000 / 4 = 750 is
                        // above 700 it becomes 5. An edge of 2000 stays at 2.
                        case 1:
                            if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) <= 2320.0f) {
                                options.inSampleSize = 2;
                            } else {
                                options.inSampleSize = (int) (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / 700.0f);
                                if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / options.inSampleSize > 700.0f) {
                                    options.inSampleSize++;
                                }
                            }
                            break;
                        // Ordinal 2 uses 400. An edge of 2000 gives 5, and 2000 / 5 = 400 is not
                        // above 400, so it stays 5. An edge of 1000 uses the fixed 4.
                        case 2:
                            if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) <= 1320.0f) {
                                options.inSampleSize = 4;
                            } else {
                                options.inSampleSize = (int) (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / 400.0f);
                                if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / options.inSampleSize > 400.0f) {
                                    options.inSampleSize++;
                                }
                            }
                            break;

                    }
                    GifMaker.this.applyQuality = false;
                } else if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) > 1000.0f) {
                    options.inSampleSize = (int) (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / 500.0f);
                    if (Math.max(GifMaker.this.sourceWidth, GifMaker.this.sourceHeight) / options.inSampleSize > 1000.0f) {
                        options.inSampleSize++;
                    }
                } else {
                    options.inSampleSize = 1;
                }

                // Reset so the null check below catches a failed decode instead of reusing the
                // previous path's bitmap.
                GifMaker.this.decodedBitmap = null;
                try {
                    // The decode is copied to a mutable RGB_565 bitmap, half the size per pixel of
                    // ARGB_8888. If decoding throws, decodedBitmap stays null and the path is skipped.
                    GifMaker.this.decodedBitmap = BitmapFactory.decodeFile(path, options).copy(Bitmap.Config.RGB_565, true);
                    // When the file has no orientation tag, the value defaults to 1, which asks
                    // for no rotation.
                    int exifOrientation = new ExifInterface(path).getAttributeInt("Orientation", 1);

                    // Only the three pure rotations set angle. Any other value leaves angle as it
                    // was, which for the first path can be the intent's value.
                    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        GifMaker.this.angle = 180;
                    }
                    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        GifMaker.this.angle = 90;
                    }
                    else  if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        GifMaker.this.angle = 270;
                    }

                    // Rotates around the bitmap, with filtering, into a new bitmap, then resets
                    // angle so the next path starts from 0.
                    if (GifMaker.this.angle > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) GifMaker.this.angle);
                        GifMaker.this.decodedBitmap = Bitmap.createBitmap(GifMaker.this.decodedBitmap, 0, 0, GifMaker.this.decodedBitmap.getWidth(), GifMaker.this.decodedBitmap.getHeight(), matrix, true);
                        GifMaker.this.angle = 0;
                    }
                } catch (OutOfMemoryError | Exception e6) {
                    e6.printStackTrace();

                }
                // Skipped paths add to neither list, so the two lists stay the same length and
                // aligned.
                if (GifMaker.this.decodedBitmap == null) continue;
                GifMaker.this.currentBitmap = GifMaker.this.decodedBitmap;
                GifMaker.this.images.add(GifMaker.this.currentBitmap);
                // The blur works on a 30 percent copy, without filtering, to cut cost. For
                // example, 1000 by 750 becomes 300 by 225.
                Bitmap scaled = Bitmap.createScaledBitmap(GifMaker.this.currentBitmap, Math.round(((float) GifMaker.this.currentBitmap.getWidth()) * 0.3f), Math.round(((float) GifMaker.this.currentBitmap.getHeight()) * 0.3f), false);

                // A mutable copy is needed because setPixels writes the blurred result back into
                // it.
                Bitmap bitmap = scaled.copy(scaled.getConfig(), true);

                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int wh = w * h;

                int[] pix = new int[wh];
                Log.e("pix", w + " " + h + " " + wh);
                bitmap.getPixels(pix, 0, w, 0, 0, w, h);

                // Stack blur of the downscaled copy with a radius of 5.
                int wm = w - 1;
                int hm = h - 1;
                int[] r = new int[wh];
                int[] g = new int[wh];
                int[] b = new int[wh];
                // Caches, per column and then per row, the clamped index of the pixel entering the
                // window. It is filled on the first row or column and reused after that.
                int[] vmin = new int[Math.max(w, h)];
                // The weights run 1, 2, …, 6, …, 2, 1, summing to 36. The largest channel sum is
                // 255 × 36 = 9180, which fits the 9216 entries, and dv[sum] = sum / 36 gives the
                // weighted average.
                int[] dv = new int[9216];
                for (int k = 0; k < 9216; k++) {
                    dv[k] = k / 36;
                }
                // A ring buffer of 11 slots, the window of 2 × 5 + 1 pixels, each holding the red,
                // green and blue values of one pixel in the window.
                int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{11, 3});
                int yi = 0;
                int yw = 0;
                // Horizontal pass. Each row's averaged channels go to r, g and b, and pix is left
                // unchanged for the vertical pass to read alpha from.
                for (int y = 0; y < h; y++) {
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    for (int k = -5; k <= 5; k++) {
                        // Offsets left of column 0 reuse column 0, and offsets past the right edge
                        // reuse column wm. The window therefore starts clamped at the borders.
                        int p = pix[yi + Math.min(wm, Math.max(k, 0))];
                        int[] sir = stack[k + 5];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0xff00) >> 8;
                        sir[2] = p & 0xff;
                        int rbs = 6 - Math.abs(k);
                        rsum += sir[0] * rbs;
                        gsum += sir[1] * rbs;
                        bsum += sir[2] * rbs;
                        // routsum collects the left half, including the center, and rinsum the
                        // right half. Sliding subtracts one and adds the other, instead of summing
                        // all eleven pixels again.
                        if (k > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                    }
                    int stackpointer = 5;
                    for (int x = 0; x < w; x++) {
                        r[yi] = dv[rsum];
                        g[yi] = dv[gsum];
                        b[yi] = dv[bsum];
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        // Slot (stackpointer - 5 + 11) % 11 holds the pixel leaving on the left.
                        // It is replaced by the pixel entering at x + 6, clamped to wm.
                        int[] sir = stack[(stackpointer - 5 + 11) % 11];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (y == 0) {
                            vmin[x] = Math.min(x + 5 + 1, wm);
                        }
                        int p = pix[yw + vmin[x]];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0xff00) >> 8;
                        sir[2] = p & 0xff;
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        stackpointer = (stackpointer + 1) % 11;
                        sir = stack[stackpointer % 11];
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yi++;
                    }
                    yw += w;
                }
                // Vertical pass over the horizontally blurred channels. It writes the final colour
                // back into pix column by column.
                for (int x = 0; x < w; x++) {
                    int yp = -5 * w;
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    for (int k = -5; k <= 5; k++) {
                        // Offsets above row 0 reuse row 0.
                        int idx = Math.max(0, yp) + x;
                        int[] sir = stack[k + 5];
                        sir[0] = r[idx];
                        sir[1] = g[idx];
                        sir[2] = b[idx];
                        int rbs = 6 - Math.abs(k);
                        rsum += r[idx] * rbs;
                        gsum += g[idx] * rbs;
                        bsum += b[idx] * rbs;
                        if (k > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                        // yp stops advancing at the last row. For an image 3 rows high, yp runs
                        // from -5w up to 2w, and later offsets reuse row 2.
                        if (k < hm) {
                            yp += w;
                        }
                    }
                    yi = x;
                    int stackpointer = 5;
                    for (int y = 0; y < h; y++) {
                        // Keeps each pixel's original alpha byte and replaces only the three
                        // colour channels with their averages.
                        pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        int[] sir = stack[(stackpointer - 5 + 11) % 11];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        if (x == 0) {
                            // Stores a row offset, the entering row y + 6 clamped to hm and
                            // multiplied by w, so adding x gives the index directly.
                            vmin[y] = Math.min(y + 6, hm) * w;
                        }
                        int p = vmin[y] + x;
                        sir[0] = r[p];
                        sir[1] = g[p];
                        sir[2] = b[p];
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        stackpointer = (stackpointer + 1) % 11;
                        sir = stack[stackpointer];
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yi += w;
                    }
                }
                Log.e("pix", w + " " + h + " " + wh);
                // The blurred small copy is appended right after its full image, so both lists
                // share the index.
                bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                GifMaker.this.currentBitmap = bitmap;
                GifMaker.this.blurredImages.add(GifMaker.this.currentBitmap);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            GifMaker.this.progressDialog.dismiss();
            GifMaker.this.frameThread = new FrameThread(GifMaker.this);
            GifMaker.this.frameThread.start();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            GifMaker.this.showProgressDialog();

        }
    }

    /**
     * Builds the quality-choice dialog once. Radio clicks and the OK and cancel ripples go to
     * listener objects that receive both the dialog and the activity.
     */
    public class QualityDialog {

        public final RadioGroup radioGroup;

        public Dialog dialog;

        public QualityDialog(GifMaker maker) {
            this.dialog = new Dialog(maker);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(((LayoutInflater) maker.getSystemService("layout_inflater")).inflate(R.layout.gif_quality_dailog, null));
            if (this.dialog.getWindow() != null) {
                // -1 and -2 are the layout constants for match-parent width and wrap-content
                // height.
                this.dialog.getWindow().getAttributes().width = -1;
            }
            this.dialog.getWindow().getAttributes().height = -2;
            this.dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            // A transparent background, so only the inflated layout's own drawing shows.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.setCancelable(true);
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.vaniAnimation;
            this.dialog.setCanceledOnTouchOutside(true);
            this.radioGroup = (RadioGroup) this.dialog.findViewById(R.id.radioGroup);
            RadioButton radio0 = (RadioButton) this.dialog.findViewById(R.id.radio0);
            RadioButton radio1 = (RadioButton) this.dialog.findViewById(R.id.radio1);
            RadioButton radio2 = (RadioButton) this.dialog.findViewById(R.id.radio2);
            ColorStateList colorStateList;
            int[][] states;
            int[] colors;
            // Button tint lists need API 21, so older devices keep the default radio look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                states = new int[][]{new int[]{-16842910}, new int[]{16842910}};
                colors = new int[]{-65536, Color.parseColor("#2196F3")};
                colorStateList = new ColorStateList(states, colors);
                radio0.setButtonTintList(colorStateList);
                radio1.setButtonTintList(colorStateList);
                radio2.setButtonTintList(colorStateList);
                radio0.invalidate();
                radio1.invalidate();
                radio2.invalidate();
            }
            RippleView loadquality_ok = (RippleView) this.dialog.findViewById(R.id.quality_ok);
            RippleView loadquality_cancel = (RippleView) this.dialog.findViewById(R.id.quality_cancel);
            radio0.setOnClickListener(new HighQualityClickListener(this, GifMaker.this));
            radio1.setOnClickListener(new MediumQualityClickListener(this, GifMaker.this));
            radio2.setOnClickListener(new LowQualityClickListener(this, GifMaker.this));
            ((RadioButton) this.radioGroup.getChildAt(maker.qualityIndex)).setChecked(true);
            new Handler();
            loadquality_ok.setOnRippleCompleteListener(new RippleDoneListener(this, GifMaker.this));
            loadquality_cancel.setOnRippleCompleteListener(new RippleDismissListener(this, GifMaker.this));
        }
    }

    /**
     * When interstitialAd.isLoaded() is true, show() is called and openNextScreen is not called here.
     * Otherwise the next screen opens at once.
     */
    public static void showAdThenContinue(GifMaker maker) {
        // openNextScreen reads share, so callers set it first. The listener is attached before the
        // ad is shown, whether or not an ad is ready.
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(new GifMakerCallback(maker));
        }
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        } else {
            maker.openNextScreen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those in openNextScreen. The text sticker copies its look from the
        // static AddText.mainText.
        if (requestCode == 102 && data != null) {
            // The sticker is added only when the text screen returns true for "text".
            Boolean isdraw = Boolean.valueOf(data.getExtras().getBoolean("text", false));
            if (isdraw.booleanValue()) {
                TextSticker textSticker = new TextSticker(this);
                textSticker.text = AddText.mainText.getText();
                // A text with a shader keeps only the shader. Otherwise the sticker takes the
                // text's shadow settings.
                if (AddText.mainText.getPaint().getShader() != null) {
                    Shader mShader = AddText.mainText.getPaint().getShader();
                    textSticker.textPaint.setShader(mShader);
                } else {
                    textSticker.textPaint.setShadowLayer(AddText.mainText.getShadowRadius(), AddText.mainText.getShadowDx(), AddText.mainText.getShadowDy(), AddText.mainText.getShadowColor());
                }
                Typeface tf = AddText.mainText.getTypeface();
                textSticker.textPaint.setTypeface(tf);
                this.stickerView.constrained = true;
                this.stickerView.postInvalidate();
                this.stickerView.setAlpha(AddText.mainText.getAlpha());
                // Resizes after the typeface and paint are set on the sticker, then adds it and
                // unlocks the view so it can be edited.
                textSticker.resizeText();
                this.stickerView.addSticker(textSticker);
                this.stickerView.locked = false;
                this.stickerView.invalidate();
            }
        } else if (requestCode == 1023 && data != null) {
            // position indexes AssetIds.stickers and defaults to 0 when the extra is missing.
            Bitmap original = BitmapFactory.decodeResource(getResources(), AssetIds.stickers[data.getIntExtra("position", 0)]);
            this.stickerView.locked = false;
            this.stickerView.invalidate();
            this.stickerView.addSticker(new StickerBitmap(original));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_maker);
        // Final alias so the anonymous listeners below can reach the activity.
        final GifMaker this2 = this;
        this.imagePaths = new ArrayList<>();
        this.mainImage = findViewById(R.id.oneeee);
        this.blurImage = findViewById(R.id.twoooo);
        this.captureLayout = findViewById(R.id.capturelayout);
        this.seekLayout = findViewById(R.id.layout_seek);
        this.stickerLayout = findViewById(R.id.stickerlayout);
        this.imagesLayout = findViewById(R.id.imageslayout);
        this.images = new ArrayList<>();
        this.blurredImages = new ArrayList<>();
        this.anim_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.anim_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        this.imagePaths = getIntent().getStringArrayListExtra("values");
        this.angle = getIntent().getIntExtra("angle", 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenWidth = displaymetrics.widthPixels;
        // The capture area is a screenWidth square, matching the square frames the GIF task draws.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.captureLayout.setLayoutParams(lp2);
        this.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The task runs on a worker thread. Its onPostExecute runs on the UI thread only after
        // onCreate returns, so every view below is set up before playback starts.
        new LoadImagesTask().execute(new Void[0]);
        this.stickerView = (StickerView) findViewById(R.id.sticker_viewGif);
        this.stickerView.locked = false;
        this.stickerView.invalidate();
        // Built once and reused by every tap on done.
        final QualityDialog qualityDialog = new QualityDialog(this);
        // Tapping the capture area clears the sticker selection. Returning true consumes the
        // touch.
        this.captureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (this2.stickerView != null) {
                    this2.stickerView.locked = false;
                    this2.stickerView.invalidate();
                    this2.stickerView.handlingSticker = null;
                }
                return true;
            }
        });
        this.buttonsLayout = findViewById(R.id.buttons);
        this.stickerButton = findViewById(R.id.sticker_add);
        this.speedButton = findViewById(R.id.speed);
        this.textButton = findViewById(R.id.text_add);
        this.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the text screen opens, and onResume starts a new
                // FrameThread on return.
                this2.frameThread.stopRunning();
                this2.resetEditButtons();
                ImageView imageView = this2.textButton;
                imageView.setImageResource(R.drawable.edit_menu_text_selected);
                // The slide-out animation hides the seek bar when it ends.
                if (this2.seekLayout.getVisibility() == View.VISIBLE) {
                    this2.seekLayout.startAnimation(this2.anim_out);
                }
                // share 1 sends openNextScreen to the text editor.
                this2.share = 1;
                GifMaker.showAdThenContinue(this2);
            }
        });
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback like the text button. share 3 sends openNextScreen to the sticker
                // picker.
                this2.frameThread.stopRunning();
                this2.resetEditButtons();
                ImageView imageView = this2.stickerButton;
                imageView.setImageResource(R.drawable.edit_menu_sticker_selected);
                if (this2.seekLayout.getVisibility() == View.VISIBLE) {
                    this2.seekLayout.startAnimation(this2.anim_out);
                }
                this2.share = 3;
                GifMaker.showAdThenContinue(this2);
            }
        });
        this.speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the text and sticker buttons, this leaves playback running, so speed
                // changes show at once.
                this2.resetEditButtons();
                ImageView imageView = this2.speedButton;
                imageView.setImageResource(R.drawable.edit_menu_duration_selected);
                // INVISIBLE is the state anim_out leaves behind.
                if (this2.seekLayout.getVisibility() == View.INVISIBLE) {
                    this2.seekLayout.startAnimation(this2.anim_in);
                }
            }
        });
        this.anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The seek bar becomes visible only when the slide-in animation ends.
                this2.seekLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-out the seek bar is INVISIBLE, which is the state the speed
                // button checks.
                this2.seekLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selected sticker before the quality dialog opens.
                if (this2.stickerView != null) {
                    this2.stickerView.locked = false;
                    this2.stickerView.invalidate();
                    this2.stickerView.handlingSticker = null;
                }
                // Shows the dialog only if it is not already showing.
                if (!(qualityDialog.dialog != null && qualityDialog.dialog.isShowing())) {
                    qualityDialog.dialog.show();
                }
            }
        });
        SeekBar sb = (SeekBar) findViewById(R.id.preview_gif_dialog_sb);
        sb.getProgressDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.blueColorPrimary), PorterDuff.Mode.SRC_IN);
        sb.getThumb().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.blueColorPrimary), PorterDuff.Mode.SRC_IN);
        TextView tv = (TextView) findViewById(R.id.preview_gif_dialog_tv);
        // The seek bar covers 0 to 2000 ms and starts at the current frame_rate. Changes go to
        // GifQualitySeekListener with the label next to it.
        sb.setMax(2000);
        sb.setProgress(this2.frame_rate);
        sb.setOnSeekBarChangeListener(new GifQualitySeekListener(this2, tv));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the frame loop if one exists, clears the image list and dismisses any progress
        // dialog still showing.
        if (this.frameThread != null) {
            this.frameThread.stopRunning();
        }
        this.images.clear();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Each call builds and shows a new non-cancelable dialog and replaces progressDialog and
     * messageText. A later dismiss closes only the newest one.
     */
    public void showProgressDialog() {
        ViewGroup viewGroup =  findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, viewGroup, false);
        LinearLayout adsLayout = (LinearLayout) dialogView.findViewById(R.id.frameLayoutDialogAds);
        this.messageText = dialogView.findViewById(R.id.textViewMessage);
        builder.setTitle("Please wait..");
        builder.setView(dialogView);
        builder.setMessage("Please wait while we create a video for you");
        builder.setCancelable(false);
        this.progressDialog = builder.create();
        this.progressDialog.show();
    }

    /**
     * Static entry point that continues to the screen chosen by share.
     */
    public static void continueFrom(GifMaker maker) {
        maker.openNextScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replacing frameThread ends any running loop. A new thread is started only when one
        // already existed, so the first resume, before loading finishes, starts nothing.
        this.isPlaying = false;
        if (this.frameThread != null) {
            this.frameThread = new FrameThread(this);
            this.frameThread.start();
        }
    }

    public final void openNextScreen() {
        // Dispatches on share: 1 opens AddText for result 102, 2 opens ShareActivity with the GIF
        // path and closes this screen, and 3 opens StickerActivity2 for result 1023. Any other
        // value opens nothing.
        int i = this.share;
        if (i != 1) {
            if (i == 2) {
                Log.i("GifMaker", "passActivity: " + this.gifPath);

                Intent intent2 = new Intent(this, ShareActivity.class);
                // The GIF path goes under two keys, and "delete" is false.
                intent2.putExtra("path_2" , this.gifPath);
                intent2.putExtra("share_path", this.gifPath);
                intent2.putExtra("delete", false);
                startActivity(intent2);
                finish();
            } else if (i == 3) {
                Intent intent4 = new Intent(getApplicationContext(), StickerActivity2.class);
                intent4.putExtra("activity", 2);
                startActivityForResult(intent4, 1023);
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), AddText.class);
            startActivityForResult(intent, 102);
        }
        // The zoom transition is applied in every branch.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Sets all three edit buttons to their normal icons, so each button's handler can then mark
     * itself as the only one selected.
     */
    public void resetEditButtons() {
        this.speedButton.setImageResource(R.drawable.edit_menu_duration_normal);
        this.textButton.setImageResource(R.drawable.edit_menu_text_normal);
        this.stickerButton.setImageResource(R.drawable.edit_menu_sticker_normal);
    }
}
