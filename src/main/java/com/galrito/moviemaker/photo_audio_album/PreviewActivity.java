/*
 * Plays a slideshow of the image paths passed in the "values" extra, one image at a time with a
 * chosen transition, while optional audio loops, and lets the user add backgrounds, frames,
 * stickers, text, a slide duration and music before rendering an MP4. Slides advance through
 * frameThread, which mainHandler runs on the main thread and which calls showNextFrame using the
 * shared frameIndex, frameDurationMs and currentTransition. A render starts in restartPreview: it
 * resets frameIndex and the static frameCounter and sets startFrameSaver, so the first slide posts
 * frameSaverThread, which keeps saving snapshots of the square mainrelative layout as numbered
 * JPEGs. createVideo hands those numbered images, plus any audio named in PlaybackState, to
 * FFmpeg. Audio choices come back through onActivityResult and the shared PlaybackState fields,
 * and the restart paths stop the animations, rewind frameIndex and post frameThread again.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.AssetIds;
import app.media.callbacks.ClearPreviewImagesTask;
import app.media.callbacks.FadeOutListener;
import app.media.callbacks.FlipOutYListener;
import app.media.callbacks.HideVideoViewTask;
import app.media.callbacks.ImageLoadTask;
import app.media.callbacks.NoAnimationTask;
import app.media.callbacks.PreviewFinishTask;
import app.media.callbacks.PreviewListCallback;
import app.media.callbacks.RandomAnimListener;
import app.media.callbacks.RecordCancelListener;
import app.media.callbacks.RecordToggleListener;
import app.media.callbacks.RollOutListener;
import app.media.callbacks.RollOutLogListener;
import app.media.callbacks.RotateOutDownRightListener;
import app.media.callbacks.SlideOutRightListener;
import app.media.callbacks.VideoCreationCallback;
import app.media.callbacks.ZoomOutDownListener;
import app.ui.effects.EffectAdapter;
import app.ui.effects.EffectCategory;
import app.media.callbacks.clip.ClipItem;
import app.media.playback.PlaybackState;
import app.ui.gesture.RecyclerTapListener;
import app.media.callbacks.preview.ThemeAdapter;
import app.media.callbacks.preview.ThemeItem;
import app.sticker.items.StickerBitmap;
import app.sticker.items.TextSticker;
import app.util.PathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.coremedia.iso.boxes.Container;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galrito.moviemaker.photo_audio_album.bubbleseekbar.BubbleSeekBar;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.MobileAds;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.hdvideos.xplayer.videoplayer.R;
import com.xiaopo.veteranapps.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener for the menu icons and the three music buttons wired in
 * onCreate, and EffectAdapter.EffectListener for taps in the background, frame and sticker lists.
 */
public class PreviewActivity extends Activity implements View.OnClickListener, EffectAdapter.EffectListener {

    /**
     * Number given to the next saved snapshot, image<frameCounter>.jpg. Because it is static,
     * every instance shares it. restartPreview, onBackPressed and onDestroy set it back to 0, and
     * createVideo's image%d.jpg input pattern reads the files in this numbering.
     */
    public static int frameCounter;
    public LinearLayout musicLayout;
    public Button galleryMusicButton;
    public Button voiceMusicButton;
    public Button songsButton;

    public RelativeLayout mainRelative;
    public Thread frameSaverThread;
    public Handler mainHandler;
    public Animation slideUpAnim;
    public Animation slideDownAnim;
    public TextView recordTimer;
    public ArrayList<ClipItem> clipList;
    public ImageView replayButton;
    public ImageView backgroundImage;
    public boolean isPreviewing;
    public ImageView blurImage;
    /**
     * One path per clip, in the order of the "values" extra. frameIndex indexes into this array.
     */
    public String[] imagePaths;
    /**
     * Set by the create-video button. Once it is true, onResume leaves the player and the
     * slideshow alone, so the capture run is not rewound.
     */
    public boolean videoCreated;
    public LinearLayout themesLayout;
    public ImageView previewImage1;
    public ImageView previewBackImage;
    public TextView createVideoButton;
    public LinearLayout bgLayout;
    public LinearLayout framesLayout;
    public LinearLayout stickersLayout;
    public LinearLayout titleLayout;
    public RelativeLayout loadingLayout;
    public Thread frameThread;
    public MediaPlayer player;
    public MediaRecorder recorder;
    /**
     * Display width in pixels. showNextFrame fits the longer side of each image to this width.
     */
    public int screenWidth;
    public ImageView animsMenuIcon;
    public ImageView bgsMenuIcon;
    public ImageView framesMenuIcon;
    public ImageView stickersMenuIcon;
    public ImageView textMenuIcon;
    public ImageView durationMenuIcon;
    public ImageView musicMenuIcon;
    public FFmpeg videoEncoder;
    public ThemeAdapter themeAdapter;
    public RecyclerView themesRecycler;
    public ImageView frameImage;
    public ImageView stickerMenuView;
    public Handler effectHandler;
    /**
     * Chooses which panel the slide-up animation reveals when it ends: 1 themes, 2 backgrounds, 3
     * frames, 6 music, 7 duration.
     */
    public int activeMenu;
    public BubbleSeekBar durationSeekBar;
    /**
     * showNextFrame compares these names exactly. Each restart copies defaultTransition into
     * currentTransition.
     */
    public String defaultTransition = "Random";
    public String currentTransition = "Random";
    /**
     * Chooses the screen openSelectedEditor opens: 1 text, 2 music list, 3 share, 4 sticker
     * picker.
     */
    public int selectedMenu;
    /**
     * Index in imagePaths of the slide that showNextFrame shows next.
     */
    public int frameIndex = 0;
    /**
     * Length of each slide's enter animation. The duration seek bar sets it to a whole number of
     * seconds times 1000.
     */
    public int frameDurationMs = 2000;
    /**
     * Seek bar progress plus one, in seconds.
     */
    public int durationSeconds;
    public StickerView stickerView;
    /**
     * Together with audioRepeatNeeded, decides in createVideo whether the audio goes through
     * mergeAudioClips first and how many copies are joined.
     */
    public boolean audioRepeat = false;
    public RecyclerView stickersRecycler;
    public RecyclerView framesRecycler;
    public RecyclerView bgsRecycler;
    public boolean audioRepeatNeeded;
    /**
     * Duration read from the chosen audio's metadata, in milliseconds. It is set to 0 after a
     * failed read in the system-picker branch.
     */
    public long audioDurationMs = 1L;
    /**
     * Seconds of audio that createVideo uses to decide how many copies to merge. The create-video
     * button sets it from the player's duration, and recordTickRunnable sets it to the seconds
     * part of the recording timer.
     */
    public float recordedSeconds;
    public String audioPath;
    /**
     * Path of the last MP4 handed to FFmpeg. openSelectedEditor passes it to ShareActivity as
     * "share_path".
     */
    public String outputPath = "";
    public String videoName;
    public File outputFile;
    /**
     * Handles kept so that each restart can stop the running slide and replay animations before
     * starting again.
     */
    public YoYo.YoYoString replayAnimation;
    public YoYo.YoYoString imageAnimation;
    public View blurImageHolder;
    /**
     * Pool for the Random transition. showNextFrame picks one of these ten techniques uniformly
     * for each slide.
     */
    public Techniques[] transitionTechniques = {Techniques.FadeIn, Techniques.ZoomIn, Techniques.FadeInUp,
            Techniques.FadeInDown, Techniques.FadeInRight, Techniques.FadeInLeft, Techniques.Shake, Techniques.Wobble,
            Techniques.Landing, Techniques.Swing};
    public int pendingCount;
    /**
     * Last ImageView passed to loadPreviewImage. onDestroy clears its Glide request.
     */
    public ImageView glideTarget;
    /**
     * Size computed by showNextFrame for the current image and used as the Glide override size.
     */
    public int scaledWidth;
    public int scaledHeight;
    public AlertDialog loadingDialog;
    public TextView loadingMessage;
    public String lastPath;
    public boolean videoShown;
    /**
     * Set by restartPreview. showNextFrame posts frameSaverThread once when it sees the flag and
     * then clears it, so saving starts with the first slide of a capture run.
     */
    public boolean startFrameSaver = false;
    /**
     * Ring buffer of the last 100 recorder amplitude samples, one every 100 ms, so it spans about
     * 10 seconds. amplitudeIndex is the slot written next.
     */
    public int[] amplitudes = new int[100];
    public int amplitudeIndex = 0;
    /**
     * Set by onResume when no audio is loaded. It lets the duration seek bar restart the slides
     * even without audio.
     */
    public boolean pendingResume = false;
    /**
     * Created by the field initialiser while the activity is built on the main thread, so the tick
     * runnable runs there and may update recordTimer.
     */
    public Handler recordHandler = new Handler();
    public Boolean isPreviewingFlag = Boolean.FALSE;
    public boolean isRecording;
    public String recordingPath;
    public boolean audioSelected;
    /**
     * Posted on effectHandler after the trimmed segment's length, for example (25 - 10) * 1000 =
     * 15000 ms for startSeconds 10 and endSeconds 25, to end one play of the segment. If
     * loopSegment is set it starts the player again and seeks back to startSeconds. It posts
     * nothing itself.
     */
    public final Runnable audioPauseRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a playing player is paused; a stopped or reset player is left as it is.
            if (player.isPlaying()) {
                player.pause();
                if (PlaybackState.loopSegment) {
                    player.start();
                    player.setLooping(true);
                    player.seekTo(PlaybackState.startSeconds * 1000);
                }

            }

        }
    };
    /**
     * elapsedRealtime reading taken when recording begins. The tick runnable measures the elapsed
     * time from it.
     */
    public long recordStartTime = 0L;
    /**
     * Refreshes the recording timer every 100 ms by posting itself again on recordHandler, until
     * stopRecording removes it.
     */
    public Runnable recordTickRunnable = new Runnable() {
        @Override
        public void run() {
            // elapsed is in milliseconds since recordStartTime. A negative start value counts as 0
            // elapsed.
            long elapsed = recordStartTime >= 0L ? SystemClock.elapsedRealtime() - recordStartTime : 0;
            // For 75430 ms: minutes = 1, seconds = 75 % 60 = 15 and tenths = 754 % 10 = 4, giving
            // "1:15:4". 65430 ms gives "1:05:4" through the zero padding below.
            int minutes = (int) (elapsed / 60000);
            int seconds = (int) (elapsed / 1000) % 60;
            int tenths = (int) (elapsed / 100) % 10;
            // Only the seconds within the current minute are kept, so after 75 s this holds 15,
            // not 75.
            recordedSeconds = seconds;
            recordTimer.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : (Integer) seconds) + ":" + tenths);
            if (recorder != null) {
                // getMaxAmplitude reports the peak since the previous call, so each slot holds the
                // peak of one 100 ms tick.
                amplitudes[amplitudeIndex] = recorder.getMaxAmplitude();
                // The index wraps from 99 back to 0, so the oldest sample is overwritten.
                amplitudeIndex = amplitudeIndex >= amplitudes.length - 1 ? 0 : amplitudeIndex + 1;
            }
            recordHandler.postDelayed(recordTickRunnable, 100);
        }
    };

    /**
     * Stops and releases the recorder if there is one. The timer ticks are cancelled in every
     * case, including when no recorder exists.
     */
    public static void stopRecording(PreviewActivity activity) {
        try {
            if (activity.recorder != null) {
                activity.recorder.stop();
                activity.recorder.release();
                activity.recorder = null;
            }
        } catch (RuntimeException e) {
            // a failed stop (nothing recorded yet) still releases the recorder and the microphone
            activity.recorder.release();
            activity.recorder = null;
        }
        activity.recordHandler.removeCallbacks(activity.recordTickRunnable);
    }

    /**
     * Shows imagePaths[frameIndex] on previewImage1 with the current transition. For each named
     * transition it advances frameIndex before the animation starts. A missing file leaves
     * frameIndex unchanged. Any exception, including an index past the last path, is printed and
     * swallowed.
     */
    public static void showNextFrame(PreviewActivity activity) {
        try {
            File imgFile = new File("" + activity.imagePaths[activity.frameIndex]);
            // startFrameSaver is checked before the file test, so capture starts on the first call
            // of a run even if that first image is missing.
            if (activity.startFrameSaver) {
                activity.mainHandler.post(activity.frameSaverThread);
                activity.startFrameSaver = false;
            }
            if (imgFile.exists()) {
                String imagePath = imgFile.getAbsolutePath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the width and height into options, so no pixels
                // are decoded here.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                float imageWidth = options.outWidth;
                float imageHeight = options.outHeight;
                // The longer side is set to screenWidth. With screenWidth 1080, a 4000 x 3000
                // image (ratio 1.33) becomes 1080 x 810 and a 3000 x 4000 image (ratio 0.75)
                // becomes 810 x 1080. A square image takes the else branch and becomes 1080 x
                // 1080.
                float ratio = imageWidth / imageHeight;
                if (ratio > 1) {
                    imageWidth = activity.screenWidth;
                    imageHeight = imageWidth / ratio;
                } else {
                    imageHeight = activity.screenWidth;
                    imageWidth = ratio * imageHeight;
                }
                activity.scaledWidth = (int) imageWidth;
                activity.scaledHeight = (int) imageHeight;
                // ImageLoadTask receives the file only after scaledWidth and scaledHeight hold
                // this image's size.
                activity.runOnUiThread(new ImageLoadTask(activity, imgFile));
                // Each named transition picks its enter technique and a listener that receives the
                // same file. The names must match exactly, including case, and a name with no case
                // here gets only the image load above.
                if (activity.currentTransition.equals("Slide")) {
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(Techniques.SlideInUp).duration(activity.frameDurationMs).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new SlideOutRightListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Fade")) {
                    activity.frameIndex++;
                    // Fade, like Random, waits 500 ms before the animation starts.
                    activity.imageAnimation = YoYo.with(Techniques.FadeIn).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(activity.frameDurationMs).delay(500).interpolate(new AccelerateDecelerateInterpolator()).withListener(new FadeOutListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Bounce")) {
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(Techniques.BounceIn).duration(activity.frameDurationMs).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RollOutLogListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Zoom")) {
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(Techniques.ZoomIn).duration(activity.frameDurationMs).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new ZoomOutDownListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Rotate")) {
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(Techniques.RotateInUpLeft).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(activity.frameDurationMs).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RotateOutDownRightListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Flip")) {
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(Techniques.FlipInX).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(activity.frameDurationMs).interpolate(new AccelerateDecelerateInterpolator()).withListener(new FlipOutYListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Rolling")) {
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(Techniques.RollIn).duration(activity.frameDurationMs).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RollOutListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("Random")) {
                    // nextInt(10) returns 0 to 9, one index for each entry of
                    // transitionTechniques.
                    int random = new Random().nextInt(activity.transitionTechniques.length);
                    activity.frameIndex++;
                    activity.imageAnimation = YoYo.with(activity.transitionTechniques[random]).duration(activity.frameDurationMs).delay(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RandomAnimListener(activity, imgFile)).playOn(activity.previewImage1);
                } else if (activity.currentTransition.equals("none")) {
                    // NoAnimationTask advances frameIndex in the none case.
                    activity.runOnUiThread(new NoAnimationTask(activity));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that shows the unsupported-device dialog for code holding only a
     * reference to the activity.
     */
    public static void notifyUnsupportedDevice(PreviewActivity activity) {
        activity.showDeviceNotSupportedDialog();
    }

    /**
     * Removes MediaStore rows whose _data column matches the file. The canonical path is tried
     * first, and the absolute path is used if canonicalising throws. When nothing was deleted and
     * the absolute path differs from the canonical one, as with a symbolic link, the absolute path
     * is tried as well.
     */
    public static void deleteMediaFile(ContentResolver ctxResolver, File path) {
        String filePath;
        try {
            filePath = path.getCanonicalPath();
        } catch (IOException e) {
            filePath = path.getAbsolutePath();
        }
        Uri mediaUri = MediaStore.Files.getContentUri("external");
        if (ctxResolver.delete(mediaUri, "_data=?", new String[]{filePath}) == 0 && !path.getAbsolutePath().equals(filePath)) {
            ctxResolver.delete(mediaUri, "_data=?", new String[]{path.getAbsolutePath()});
        }
    }

    /**
     * Shows a dialog that cannot be cancelled; its only button finishes the activity.
     */
    public final void showDeviceNotSupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.device_not_supported));
        builder.setMessage(getString(R.string.device_not_supported_message));
        builder.setCancelable(false);
        DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreviewActivity.this.finish();
            }
        };
        builder.setPositiveButton("Yes", finishListener);
        builder.create().show();
    }

    /**
     * Deletes each entry directly inside video_editor/Sounds on external storage, including any
     * merged newsound123.m4a, and removes its MediaStore row. Subfolders are not entered, and
     * File.delete fails on a folder that still has entries.
     */
    public final void clearSoundsFolder() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "Sounds" + File.separator);
            // A missing folder is skipped without any action.
            if (dir.isDirectory()) {
                String[] children = dir.list();
                int i = 0;
                while (true) {
                    if (i >= children.length) {
                        return;
                    }
                    Log.e("Delete", "" + i);
                    File file = new File(dir, children[i]);
                    if (file.exists()) {
                        file.delete();
                        deleteMediaFile(getContentResolver(), file);
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stack blur of the given radius over an editable copy of bmp; the source bitmap is not
     * changed. Each pass weights 2 * radius + 1 neighbours by 1, 2, ..., radius + 1, ..., 2, 1 and
     * keeps running sums, so each output pixel costs the same number of steps whatever the radius.
     * A radius below 1 returns null.
     */
    public Bitmap blurBitmap(Bitmap bmp, int radius) {
        // Scaling by 1.0f keeps the size. copy(..., true) gives the mutable bitmap that setPixels
        // needs at the end.
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, Math.round(((float) bmp.getWidth()) * 1.0f), Math.round(((float) bmp.getHeight()) * 1.0f), false);
        Bitmap bitmap2 = bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap2.getWidth();
        int h = bitmap2.getHeight();
        int[] pix = new int[(w * h)];
        Log.e("pix", w + " " + h + " " + pix.length);
        bitmap2.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // For radius 5: div = 11 stack slots and divsum = ((11 + 1) >> 1)^2 = 36, which equals the
        // weight total 1 + 2 + ... + 6 + ... + 2 + 1.
        int div = 1 + (radius + radius);
        int[] r = new int[(w * h)];
        int[] g = new int[(w * h)];
        int[] b = new int[(w * h)];
        int[] vmin = new int[Math.max(w, h)];
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv maps a weighted sum straight to its average. The largest possible sum, 255 * 36 =
        // 9180, stays below the 36 * 256 = 9216 entries.
        int[] dv = new int[(divsum * 256)];
        for (int i = 0; i < divsum * 256; i++) {
            dv[i] = i / divsum;
        }
        // stack is a circular buffer holding the pixels under the kernel. stackpointer marks its
        // centre slot.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yw = 0;
        // yw is the index of the current row's first pixel in pix, and yi is the next output index
        // in r, g and b.
        int yi = 0;
        // stack blur, horizontal pass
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
            // Primes the kernel for the row's first pixel. Offsets left of the row repeat pixel 0,
            // and Math.min(wm, ...) repeats the last pixel when the row is narrower than the
            // radius.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + radius];
                // The masks and shifts split the packed pixel into its red, green and blue bytes;
                // alpha is not used here.
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = p & 255;
                // rbs is the triangular weight: radius + 1 at the centre, falling to 1 at either
                // end.
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The out sums hold the centre and left half, and the in sums hold the right half.
                // Moving one pixel right subtracts each out sum once and adds each in sum once,
                // which shifts every weight by one place.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                // Stores the average for x before the kernel slides on to x + 1.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // The slot radius places behind the centre holds the leftmost pixel, which now
                // leaves the kernel. Its value comes off the out sums, and the slot is reused for
                // the incoming pixel.
                int[] sir = stack[((stackpointer - radius) + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // vmin caches, for each column, the index of the pixel entering from the
                    // right, clamped to the last column. It is filled on the first row and reused
                    // for the rest.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = p & 255;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // After the step, the new centre pixel moves from the in half to the out half.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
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
        // vertical pass
        for (int x = 0; x < w; x++) {
            int rsum2 = 0;
            int gsum2 = 0;
            int bsum2 = 0;
            int routsum2 = 0;
            int goutsum2 = 0;
            int boutsum2 = 0;
            int rinsum2 = 0;
            int ginsum2 = 0;
            int binsum2 = 0;
            // yp starts radius rows above the top. Math.max(0, yp) repeats row 0 for offsets above
            // the image.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = r1 - Math.abs(i);
                rsum2 += r[index] * rbs;
                gsum2 += g[index] * rbs;
                bsum2 += b[index] * rbs;
                if (i > 0) {
                    rinsum2 += sir[0];
                    ginsum2 += sir[1];
                    binsum2 += sir[2];
                } else {
                    routsum2 += sir[0];
                    goutsum2 += sir[1];
                    boutsum2 += sir[2];
                }
                // yp stops advancing once i reaches the last row index, so images shorter than the
                // radius repeat their bottom row.
                if (i < hm) {
                    yp += w;
                }
            }
            int index = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Keeps each pixel's original alpha byte and packs the three averaged channels
                // back in.
                pix[index] = (pix[index] & -16777216) | (dv[rsum2] << 16) | (dv[gsum2] << 8) | dv[bsum2];
                rsum2 -= routsum2;
                gsum2 -= goutsum2;
                bsum2 -= boutsum2;
                int[] sir = stack[((stackpointer - radius) + div) % div];
                routsum2 -= sir[0];
                goutsum2 -= sir[1];
                boutsum2 -= sir[2];
                if (x == 0) {
                    // Here vmin holds the start index of the row entering from below, clamped to
                    // the last row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum2 += sir[0];
                ginsum2 += sir[1];
                binsum2 += sir[2];
                rsum2 += rinsum2;
                gsum2 += ginsum2;
                bsum2 += binsum2;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum2 += sir[0];
                goutsum2 += sir[1];
                boutsum2 += sir[2];
                rinsum2 -= sir[0];
                ginsum2 -= sir[1];
                binsum2 -= sir[2];
                index += w;
            }
        }
        Log.e("pix", w + " " + h + " " + pix.length);
        // Writes the blurred pixels into the copy, which is the returned bitmap.
        bitmap2.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap2;
    }

    /**
     * Loads imagePath into view at scaledWidth x scaledHeight and keeps view in glideTarget so
     * onDestroy can clear the request. On OutOfMemoryError the request is rebuilt once with
     * thumbnail(0.7f) added. A second error propagates.
     */
    public void loadPreviewImage(ImageView view, String imagePath) {
        glideTarget = view;
        try {
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(new File(imagePath));
            // scaledWidth and scaledHeight come from showNextFrame's most recent size calculation.
            request.override(scaledWidth, scaledHeight);
            request.into(view);
        } catch (OutOfMemoryError e2) {
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(new File(imagePath));
            // Glide loads the thumbnail at 70 percent of the requested size alongside the full
            // image.
            request.thumbnail(0.7f);
            request.override(scaledWidth, scaledHeight);
            request.into(view);
        }
    }

    /**
     * Shows backgrounds[position] behind the slides. The background list adapter is built from the
     * same array, so its positions index it directly.
     */
    @Override
    public void onBackgroundSelected(int position) {
        this.backgroundImage.setBackgroundResource(AssetIds.backgrounds[position]);
    }

    /**
     * Decodes the chosen sticker resource and adds it to stickerView after clearing locked.
     * invalidate runs both before and after the add.
     */
    @Override
    public void onStickerSelected(int position) {
        Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), AssetIds.stickers[position]);
        this.stickerView.locked = false;
        this.stickerView.invalidate();
        this.stickerView.addSticker(new StickerBitmap(stickerBitmap));
        this.stickerView.invalidate();
    }

    /**
     * Decodes frames[position] and shows it in frameImage, replacing the previous frame.
     */
    @Override
    public void onFrameSelected(int position) {
        this.frameImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), AssetIds.frames[position]));
    }

    @Override
    public void onOverlaySelected(int position) {
    }

    /**
     * Repeats the audio of file s n times back to back into video_editor/Sounds/newsound123.m4a
     * and returns that path. Each copy is parsed again with MovieCreator, only tracks whose
     * handler is "soun" are kept, and AppendTrack joins them in order into one track. The path is
     * returned even when a step throws and its stack trace is printed, so the file may then be
     * missing or hold an earlier result.
     */
    public String mergeAudioClips(int n, String s) {
        String selectedFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/video_editor/Sounds/newsound123.m4a";
        int nCounter = 0;

        File newSound = new File(selectedFilePath);
        try {
            Movie merged = new Movie();
            ArrayList<Track> audioList = new ArrayList<>();
            ArrayList<Movie> movies = new ArrayList<>();
            // One Movie is parsed per copy; for a 25 s clip and n = 4 the joined track is about
            // 100 s long.
            while (nCounter < n) {
                movies.add(MovieCreator.build(s));
                nCounter++;
            }
            for (Movie movie : movies) {
                for (Track track : movie.getTracks()) {
                    if (track.getHandler().equals("soun")) {
                        audioList.add(track);
                    }
                }
            }
            MovieCreator.build(s);
            merged.addTrack(new AppendTrack(audioList.toArray(new Track[audioList.size()])));
            // DefaultMp4Builder turns the merged movie into an MP4 box tree, which is written in
            // one go below.
            Container container = new DefaultMp4Builder().build(merged);
            // Opening (and closing) a FileOutputStream truncates any earlier newsound123.m4a, so the
            // channel below writes into an empty file.
            new FileOutputStream(newSound).close();
            FileChannel op = new RandomAccessFile(newSound, "rw").getChannel();
            container.writeContainer(op);
            op.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newSound.getAbsolutePath();
    }

    /**
     * Builds and runs the FFmpeg command that turns the saved snapshots
     * video_editor/.image_input/image0.jpg, image1.jpg and so on into
     * video_editor/my_video/<videoName>. When hasAudio is set, PlaybackState.audioPath is added as
     * a second input. Any exception is printed and swallowed, and the outcome of the run goes to
     * VideoCreationCallback.
     */
    public void createVideo() {
        try {
            // The millisecond timestamp keeps a new video from overwriting an earlier one.
            videoName = "MyVideo_" + System.currentTimeMillis() + ".mp4";
            String[] cmd;
            if (PlaybackState.hasAudio) {
                // Repeats recorded audio to more than 80 seconds. For recordedSeconds = 25, (int)
                // (80 / 25) + 1 = 4 copies, giving 100 s. A track from the music list sets
                // audioRepeat instead and passes through mergeAudioClips as a single copy.
                if (audioRepeatNeeded && recordedSeconds < 80.0f) {
                    System.out.println("Helooooooooo  " + audioRepeatNeeded);
                    PlaybackState.audioPath = mergeAudioClips((int) (80.0f / recordedSeconds) + 1, audioPath);
                } else if (audioRepeat) {
                    System.out.println("Default Repeat");
                    PlaybackState.audioPath = mergeAudioClips(1, audioPath);
                }

                // Placed before -i, "-r 9.0" sets the input rate, so each snapshot lasts 1/9 s and
                // 90 snapshots make 10 s. -shortest ends the output with the shorter of the image
                // sequence and the audio, -y overwrites an existing file, and libx264 with preset
                // ultrafast and crf 25 sets the encoder, its speed and its quality.
                cmd = new String[]{"-y", "-r", "9.0", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + ".image_input" + File.separator + "image%d.jpg", "-i", PlaybackState.audioPath, "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest", Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video" + File.separator + videoName};
                this.outputPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video" + File.separator + videoName; // Sound + Video
            } else {
                // Without audio there is only one input, so the length comes from the number of
                // snapshots alone.
                cmd = new String[]{"-y", "-r", "9.0", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + ".image_input" + File.separator + "image%d.jpg", "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest", Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video" + File.separator + videoName};

                this.outputPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video" + File.separator + videoName; // Only Video
            }

            // The media scanner is asked about outputPath here, before execute is called, and the
            // listener ignores the result.
            MediaScannerConnection.scanFile(this, new String[]{this.outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            for (String arg : cmd) {
                Log.e("Command", arg);
            }
            if (cmd.length == 0) {

                Toast.makeText(this, "value zero", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    // VideoCreationCallback receives the outcome of this run.
                    videoEncoder.execute(cmd, new VideoCreationCallback(this));

                } catch (Exception e2) {

                    e2.printStackTrace();

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the screen for selectedMenu with the request code that onActivityResult matches: 1
     * opens AddText for 102, 2 the music list for 11, and 4 StickerActivity2 for 1023. Case 3
     * instead opens ShareActivity with outputPath, clears the audio in PlaybackState, dismisses
     * the loading dialog and finishes without waiting for a result. Other values do nothing.
     */
    public final void openSelectedEditor() {
        Intent intent;
        int requestCode;
        switch (selectedMenu) {
            case 1:
                intent = new Intent(getApplication(), AddText.class);
                requestCode = 102;
                break;
            case 2:
                intent = new Intent(this, Default_music_list_activity.class);
                requestCode = 11;
                break;
            case 3:
                Intent intent2 = new Intent(this, ShareActivity.class);
                intent2.putExtra("share_path", outputPath);
                intent2.putExtra("delete", false);
                startActivity(intent2);
                PlaybackState.audioPath = "";
                PlaybackState.hasAudio = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
                return;
            case 4:
                intent = new Intent(getApplication(), StickerActivity2.class);
                intent.putExtra("activity", 1);
                requestCode = 1023;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the capture run behind the loading screen. It stops the audio, puts a blurred
     * screenshot over the preview, rewinds to the first slide and to frame number 0, and sets
     * startFrameSaver so that the first slide starts saving snapshots.
     */
    public void restartPreview() {
        if (!(this.player == null || !this.player.isPlaying())) {
            this.player.stop();
        }
        // scaleMode 1 fits whole images inside the views and 0 crops them to fill; any other value
        // keeps the current scale type.
        if (GridBitmaps_Activity.scaleMode == 1) {
            this.previewImage1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.previewBackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (GridBitmaps_Activity.scaleMode == 0) {
            this.previewImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.previewBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.replayButton.setVisibility(View.GONE);
        Bitmap b;
        try {
            // The screenshot is taken before loadingLayout is shown, so it shows the preview as it
            // was. If blurring runs out of memory, the unblurred screenshot is used and
            // blurImageHolder is made visible.
            b = blurBitmap(captureScreen(this), 5);
        } catch (OutOfMemoryError e4) {
            this.blurImageHolder.setVisibility(View.VISIBLE);
            b = captureScreen(this);
            e4.printStackTrace();
        }
        this.blurImage.setImageBitmap(b);
        this.loadingLayout.setVisibility(View.VISIBLE);
        if (this.imageAnimation != null) {
            this.imageAnimation.stop(true);
        }
        if (this.replayAnimation != null) {
            this.replayAnimation.stop(true);
        }
        // Both runnables are removed before frameThread is posted again, so no earlier pending
        // slide or capture runs alongside the new run.
        this.mainHandler.removeCallbacks(this.frameThread);
        this.mainHandler.removeCallbacks(this.frameSaverThread);
        runOnUiThread(new ClearPreviewImagesTask(this));
        // frameIndex and frameCounter return to 0 together, so numbering restarts at image0.jpg
        // for this run, and saveFrame replaces files of an earlier run as it reaches their
        // numbers.
        this.frameIndex = 0;
        frameCounter = 0;
        this.mainHandler.postDelayed(this.frameThread, 0);
        // The post above cannot run before this method returns on the main thread, so setting the
        // flag after it still reaches the first showNextFrame call.
        this.startFrameSaver = true;
        this.isPreviewing = true;
    }

    /**
     * Stops both animations, hides the replay button, clears the images and shows the slides
     * again from the first one with defaultTransition.
     */
    public void restartSlideshow() {
        if (this.imageAnimation != null) {
            this.imageAnimation.stop(true);
        }
        if (this.replayAnimation != null) {
            this.replayAnimation.stop(true);
        }
        this.replayButton.setVisibility(View.GONE);
        this.frameIndex = 0;
        this.previewImage1.setImageBitmap(null);
        this.previewBackImage.setImageBitmap(null);
        this.currentTransition = this.defaultTransition;
        // removeCallbacks runs first so that a restart leaves a single pending frameThread.
        this.mainHandler.removeCallbacks(this.frameThread);
        this.mainHandler.postDelayed(this.frameThread, 1);
    }

    /**
     * Handles results from the screens opened here: 102 adds a text sticker, 1023 a picked
     * sticker, 11 a track from the music list, and 1233333 a file from the system audio picker,
     * while 420 with RESULT_OK restarts a trimmed segment. The audio branches store path, start,
     * end and duration in PlaybackState, start a looping MediaPlayer and rewind the slideshow to
     * the first slide.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null. AddText returns a "text" flag and leaves the styled text in its
        // static mainText view, which is copied from here.
        if (requestCode == 102 && data != null) {
            Boolean isTextResult = Boolean.valueOf(data.getExtras().getBoolean("text", false));
            if (isTextResult.booleanValue()) {
                TextSticker sticker = new TextSticker(this);
                sticker.text = AddText.mainText.getText();
                // A shader takes the place of the shadow; the shadow is copied only when the
                // source paint has no shader.
                if (AddText.mainText.getPaint().getShader() != null) {
                    sticker.textPaint.setShader(AddText.mainText.getPaint().getShader());
                } else {
                    sticker.textPaint.setShadowLayer(AddText.mainText.getShadowRadius(), AddText.mainText.getShadowDx(), AddText.mainText.getShadowDy(), AddText.mainText.getShadowColor());
                }
                sticker.textPaint.setTypeface(AddText.mainText.getTypeface());
                this.stickerView.constrained = true;
                this.stickerView.postInvalidate();
                this.stickerView.setAlpha(AddText.mainText.getAlpha());
                // resizeText is called once the text, the shader or shadow and the typeface are in
                // place, before the sticker is added.
                sticker.resizeText();
                this.stickerView.addSticker(sticker);
                this.stickerView.locked = false;
                this.stickerView.invalidate();
            }
        } else if (requestCode == 1023 && data != null) {
            // position defaults to 0, the first sticker, when the extra is missing.
            Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), AssetIds.stickers[data.getIntExtra("position", 0)]);
            this.stickerView.locked = false;
            this.stickerView.invalidate();
            this.stickerView.addSticker(new StickerBitmap(stickerBitmap));
            this.stickerView.invalidate();
        } else if (requestCode == 11 && data != null) {
            // A music-list track is marked for a single pass through mergeAudioClips rather than
            // repetition to 80 s.
            audioRepeatNeeded = false;
            audioRepeat = true;
            audioPath = data.getStringExtra("audiopath");
            System.out.println("Path" + audioPath);
            Uri uri = Uri.fromFile(new File(this.audioPath));
            if (uri.getPath() == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // Only paths ending in .m4a are loaded. Anything else shows a toast, leaves
            // PlaybackState as it was and still rewinds the slides below.
            if (this.audioPath.endsWith(".m4a")) {
                PlaybackState.hasAudio = true;
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                try {
                    metadataRetriever.setDataSource(this, uri);
                    Log.i("New Preview Activity", "onActivityResult: " + metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // METADATA_KEY_DURATION is a string of milliseconds: 95400 becomes 95 whole
                    // seconds, so endSeconds is 95 and the whole track forms the segment.
                    this.audioDurationMs = Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    metadataRetriever.release();
                    PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(this.audioDurationMs);
                    PlaybackState.startSeconds = 0;
                    PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                    PlaybackState.audioPath = this.audioPath;
                    this.player = new MediaPlayer();
                    this.player.setDataSource(PlaybackState.audioPath);
                    this.player.prepare();
                    this.player.start();
                    this.player.setLooping(true);
                    // On success the method returns here through restartSlideshow, so the code
                    // after the catch runs only after an exception.
                    restartSlideshow();
                    return;
                } catch (Exception e8) {
                    e8.printStackTrace();
                    PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(this.audioDurationMs);
                    PlaybackState.startSeconds = 0;
                    PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                    PlaybackState.audioPath = this.audioPath;
                    this.player = new MediaPlayer();
                    // Only a prepared player starts; a file that cannot be prepared stays silent.
                    try {
                        this.player.setDataSource(PlaybackState.audioPath);
                        this.player.prepare();
                        this.player.start();
                        this.player.setLooping(true);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    if (this.imageAnimation != null) {
                        this.imageAnimation.stop(true);
                    }
                    if (this.replayAnimation != null) {
                        this.replayAnimation.stop(true);
                    }
                    this.replayButton.setVisibility(View.GONE);
                    this.frameIndex = 0;
                    this.previewImage1.setImageBitmap(null);
                    this.previewBackImage.setImageBitmap(null);
                    this.currentTransition = this.defaultTransition;
                    this.mainHandler.removeCallbacks(this.frameThread);
                    this.mainHandler.postDelayed(this.frameThread, 1);
                    super.onActivityResult(requestCode, resultCode, data);
                }
                // Runs only after the catch above, since the success path has already returned.
                PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(this.audioDurationMs);
                PlaybackState.startSeconds = 0;
                PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                try {
                    PlaybackState.audioPath = this.audioPath;
                    this.player = new MediaPlayer();
                    this.player.setDataSource(PlaybackState.audioPath);
                    this.player.prepare();
                    this.player.start();
                    this.player.setLooping(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
            }
            if (this.imageAnimation != null) {
                this.imageAnimation.stop(true);
            }
            if (this.replayAnimation != null) {
                this.replayAnimation.stop(true);
            }
            this.replayButton.setVisibility(View.GONE);
            this.frameIndex = 0;
            this.previewImage1.setImageBitmap(null);
            this.previewBackImage.setImageBitmap(null);
            this.currentTransition = this.defaultTransition;
            this.mainHandler.removeCallbacks(this.frameThread);
            this.mainHandler.postDelayed(this.frameThread, 1);
        } else if (requestCode != 1233333 || data == null) {
            // hasAudio is forced true first, so the branch below depends only on audioTrimmed and
            // audioPath.
            if (requestCode == 420 && resultCode == Activity.RESULT_OK) {
                PlaybackState.hasAudio = true;
                // audioTrimmed is cleared so that the following onResume takes its plain audioPath
                // branch instead of handling the same trim again.
                if (PlaybackState.hasAudio && PlaybackState.audioTrimmed) {
                    PlaybackState.audioTrimmed = false;
                    this.effectHandler.removeCallbacks(this.audioPauseRunnable);
                    // The pause is scheduled for the segment length, endSeconds minus
                    // startSeconds, in milliseconds.
                    this.effectHandler.postDelayed(this.audioPauseRunnable, (PlaybackState.endSeconds * 1000) - (PlaybackState.startSeconds * 1000));
                    try {
                        this.player.reset();
                        this.player.setDataSource(PlaybackState.audioPath);
                        this.player.prepare();
                        PlaybackState.loopSegment = true;
                        this.player.start();
                        this.player.setLooping(true);
                        this.player.seekTo(PlaybackState.startSeconds * 1000);
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                } else if (PlaybackState.hasAudio && PlaybackState.audioPath != null) {
                    this.effectHandler.removeCallbacks(this.audioPauseRunnable);
                    this.effectHandler.postDelayed(this.audioPauseRunnable, (PlaybackState.endSeconds * 1000) - (PlaybackState.startSeconds * 1000));
                    try {
                        this.player.reset();
                        this.player.setDataSource(PlaybackState.audioPath);
                        this.player.prepare();
                        PlaybackState.loopSegment = true;
                        this.player.start();
                        this.player.setLooping(true);
                        this.player.seekTo(PlaybackState.startSeconds * 1000);
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (this.imageAnimation != null) {
                    this.imageAnimation.stop(true);
                }
                if (this.replayAnimation != null) {
                    this.replayAnimation.stop(true);
                }
                this.replayButton.setVisibility(View.GONE);
                this.frameIndex = 0;
                this.previewImage1.setImageBitmap(null);
                this.previewBackImage.setImageBitmap(null);
                this.currentTransition = this.defaultTransition;
                this.mainHandler.removeCallbacks(this.frameThread);
                this.mainHandler.postDelayed(this.frameThread, 1);
                // sticker_position defaults to 0 when the extra is missing.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AssetIds.stickers[data.getIntExtra("sticker_position", 0)]);
                this.stickerView.locked = false;
                this.stickerView.invalidate();
                this.stickerView.addSticker(new StickerBitmap(bitmap));
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            // A file from the system audio picker, opened by the songs button, is used as it is:
            // with both repeat flags false, createVideo does not merge it.
            this.audioRepeatNeeded = false;
            Uri uri = data.getData();
            this.audioRepeat = false;
            this.audioPath = null;
            // PathUtils resolves the content Uri to a file path, which setDataSource(String) below
            // takes.
            this.audioPath = PathUtils.getPath(this, uri);
            System.out.println("Path" + this.audioPath);
            PlaybackState.hasAudio = true;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Metadata is read through the Uri, while playback uses the resolved path.
                retriever.setDataSource(this, uri);
                this.audioDurationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
                PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(this.audioDurationMs);
                PlaybackState.startSeconds = 0;
                PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                PlaybackState.audioPath = this.audioPath;
                this.player = new MediaPlayer();
                this.player.setDataSource(PlaybackState.audioPath);
                this.player.prepare();
                this.player.start();
                this.player.setLooping(true);
                if (this.imageAnimation != null) {
                    this.imageAnimation.stop(true);
                }
                if (this.replayAnimation != null) {
                    this.replayAnimation.stop(true);
                }
                this.replayButton.setVisibility(View.GONE);
                this.frameIndex = 0;
                this.previewImage1.setImageBitmap(null);
                this.previewBackImage.setImageBitmap(null);
                this.currentTransition = this.defaultTransition;
                this.mainHandler.removeCallbacks(this.frameThread);
                this.mainHandler.postDelayed(this.frameThread, 1);
                super.onActivityResult(requestCode, resultCode, data);
                return;
            } catch (Exception e72) {
                // After a failed read, the duration is 0, so startSeconds and endSeconds are both
                // 0.
                this.audioDurationMs = 0;
                e72.printStackTrace();
                PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(this.audioDurationMs);
                PlaybackState.startSeconds = 0;
                PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
                PlaybackState.audioPath = this.audioPath;
                this.player = new MediaPlayer();
                // Only a prepared player starts; a file that cannot be prepared stays silent.
                try {
                    this.player.setDataSource(PlaybackState.audioPath);
                    this.player.prepare();
                    this.player.start();
                    this.player.setLooping(true);
                } catch (IOException e10) {
                    e10.printStackTrace();
                }
                if (this.imageAnimation != null) {
                    this.imageAnimation.stop(true);
                }
                if (this.replayAnimation != null) {
                    this.replayAnimation.stop(true);
                }
                this.replayButton.setVisibility(View.GONE);
                this.frameIndex = 0;
                this.previewImage1.setImageBitmap(null);
                this.previewBackImage.setImageBitmap(null);
                this.currentTransition = this.defaultTransition;
                this.mainHandler.removeCallbacks(this.frameThread);
                this.mainHandler.postDelayed(this.frameThread, 1);
                super.onActivityResult(requestCode, resultCode, data);
            }
            // Runs only after the catch above, since the success path has already returned.
            PlaybackState.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(this.audioDurationMs);
            PlaybackState.startSeconds = 0;
            PlaybackState.endSeconds = (int) PlaybackState.durationSeconds;
            try {
                PlaybackState.audioPath = this.audioPath;
                this.player = new MediaPlayer();
                this.player.setDataSource(PlaybackState.audioPath);
                this.player.prepare();
                this.player.start();
                this.player.setLooping(true);
            } catch (Exception e11) {
                e11.printStackTrace();
            }
            if (this.imageAnimation != null) {
                this.imageAnimation.stop(true);
            }
            if (this.replayAnimation != null) {
                this.replayAnimation.stop(true);
            }
            this.replayButton.setVisibility(View.GONE);
            this.frameIndex = 0;
            this.previewImage1.setImageBitmap(null);
            this.previewBackImage.setImageBitmap(null);
            this.currentTransition = this.defaultTransition;
            this.mainHandler.removeCallbacks(this.frameThread);
            this.mainHandler.postDelayed(this.frameThread, 1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets every menu icon to its normal image, handles the tapped view, and afterwards
     * deselects any sticker.
     */
    @Override
    public void onClick(View v) {
        this.animsMenuIcon.setImageResource(R.drawable.edit_menu_transition_normal);
        this.musicMenuIcon.setImageResource(R.drawable.edit_menu_music_normal);
        this.durationMenuIcon.setImageResource(R.drawable.edit_menu_duration_normal);
        this.bgsMenuIcon.setImageResource(R.drawable.edit_menu_transition_normal);
        this.framesMenuIcon.setImageResource(R.drawable.edit_menu_frame_normal);
        this.stickersMenuIcon.setImageResource(R.drawable.edit_menu_sticker_normal);
        this.textMenuIcon.setImageResource(R.drawable.edit_menu_text_normal);

        switch (v.getId()) {
            case R.id.addMenuIDanims:
                // Panels open only from INVISIBLE. activeMenu is set before startAnimation because
                // the slide-up listener reads it when the animation ends to choose which panel
                // becomes VISIBLE. A second tap on an open panel only leaves its icon
                // unhighlighted.
                if (this.themesLayout.getVisibility() == View.INVISIBLE) {
                    this.activeMenu = 1;
                    this.animsMenuIcon.setImageResource(R.drawable.edit_menu_transition_selected);
                    this.musicLayout.setVisibility(View.INVISIBLE);
                    this.titleLayout.setVisibility(View.INVISIBLE);
                    this.bgLayout.setVisibility(View.INVISIBLE);
                    this.framesLayout.setVisibility(View.INVISIBLE);
                    this.stickersLayout.setVisibility(View.INVISIBLE);
                    this.themesLayout.startAnimation(this.slideUpAnim);
                }
                break;

            case R.id.addMenuIDbgs:
                if (this.bgLayout.getVisibility() == View.INVISIBLE) {
                    this.activeMenu = 2;
                    this.bgsMenuIcon.setImageResource(R.drawable.edit_menu_transition_selected);
                    this.musicLayout.setVisibility(View.INVISIBLE);
                    this.titleLayout.setVisibility(View.INVISIBLE);
                    this.themesLayout.setVisibility(View.INVISIBLE);
                    this.framesLayout.setVisibility(View.INVISIBLE);
                    this.stickersLayout.setVisibility(View.INVISIBLE);

                    this.bgLayout.startAnimation(this.slideUpAnim);
                }
                break;

            case R.id.addMenuIDframes:
                if (this.framesLayout.getVisibility() == View.INVISIBLE) {
                    this.activeMenu = 3;
                    this.framesMenuIcon.setImageResource(R.drawable.edit_menu_frame_selected);
                    this.musicLayout.setVisibility(View.INVISIBLE);
                    this.titleLayout.setVisibility(View.INVISIBLE);
                    this.themesLayout.setVisibility(View.INVISIBLE);
                    this.bgLayout.setVisibility(View.INVISIBLE);
                    this.stickersLayout.setVisibility(View.INVISIBLE);

                    this.framesLayout.startAnimation(this.slideUpAnim);
                }
                break;
            // Stickers open StickerActivity2 through selectedMenu 4 instead of sliding up a panel,
            // and the result returns as request 1023.
            case R.id.addMenuIDstickers:
                if (this.stickersLayout.getVisibility() == View.INVISIBLE) {
                    this.selectedMenu = 4;
                    this.stickersMenuIcon.setImageResource(R.drawable.edit_menu_sticker_selected);
                    this.musicLayout.setVisibility(View.INVISIBLE);
                    this.titleLayout.setVisibility(View.INVISIBLE);
                    this.themesLayout.setVisibility(View.INVISIBLE);
                    this.bgLayout.setVisibility(View.INVISIBLE);
                    this.framesLayout.setVisibility(View.INVISIBLE);
                    openSelectedEditor();
                }
                break;
            // Text opens AddText on every tap, and the result returns as request 102.
            case R.id.addMenuIDtext:
                this.selectedMenu = 1;
                this.textMenuIcon.setImageResource(R.drawable.edit_menu_text_selected);
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                this.stickersLayout.setVisibility(View.INVISIBLE);
                openSelectedEditor();
                break;

            case R.id.addMenuIDduration:
                if (this.titleLayout.getVisibility() == View.INVISIBLE) {
                    this.activeMenu = 7;
                    this.durationMenuIcon.setImageResource(R.drawable.edit_menu_duration_selected);
                    this.titleLayout.startAnimation(this.slideUpAnim);
                    this.musicLayout.setVisibility(View.INVISIBLE);
                    this.themesLayout.setVisibility(View.INVISIBLE);
                    this.bgLayout.setVisibility(View.INVISIBLE);
                    this.framesLayout.setVisibility(View.INVISIBLE);
                    this.stickersLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.addMenuIDmusic:
                if (this.musicLayout.getVisibility() == View.INVISIBLE) {
                    this.activeMenu = 6;
                    this.musicMenuIcon.setImageResource(R.drawable.edit_menu_music_selected);
                    this.musicLayout.startAnimation(this.slideUpAnim);
                    this.titleLayout.setVisibility(View.INVISIBLE);
                    this.themesLayout.setVisibility(View.INVISIBLE);
                    this.bgLayout.setVisibility(View.INVISIBLE);
                    this.framesLayout.setVisibility(View.INVISIBLE);
                    this.stickersLayout.setVisibility(View.INVISIBLE);
                }
                break;
            // selectedMenu 2 opens the music list, whose result returns as request 11.
            case R.id.gallery_music:
                this.selectedMenu = 2;
                openSelectedEditor();
                break;
            // Any audio type may be picked. The result returns as request 1233333 and is handled
            // in the last branch of onActivityResult.
            case R.id.songs:
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(intent, 1233333);
                break;
            case R.id.voice_music:
                // 0 is PackageManager.PERMISSION_GRANTED, and both storage and microphone access
                // are needed. Otherwise both are requested with code 1 and this tap opens nothing.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == 0) {
                    // The preview audio stops before the recording dialog opens.
                    this.player.stop();

                    Dialog voiceDialogbox = new Dialog(this);
                    voiceDialogbox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    voiceDialogbox.setContentView(R.layout.voice_dialog);
                    voiceDialogbox.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    voiceDialogbox.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    voiceDialogbox.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
                    voiceDialogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    voiceDialogbox.setCancelable(false);
                    voiceDialogbox.getWindow().getAttributes().windowAnimations = R.style.vaniAnimation;
                    TextView start_button = (TextView) voiceDialogbox.findViewById(R.id.start_button);
                    TextView cancel_button = (TextView) voiceDialogbox.findViewById(R.id.cancel_button);
                    // recordTimer now points at this dialog's timer view, which recordTickRunnable
                    // updates.
                    this.recordTimer = (TextView) voiceDialogbox.findViewById(R.id.timer);
                    // The dialog is not cancellable, so only these two listeners act on it.
                    start_button.setOnClickListener(new RecordToggleListener(this, start_button, voiceDialogbox));
                    cancel_button.setOnClickListener(new RecordCancelListener(this, voiceDialogbox));
                    voiceDialogbox.show();
                    break;
                }
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, 1);
                break;
            default:
                break;
        }
        // Deselects the active sticker after each click, whichever view was tapped.
        if (this.stickerView != null) {
            this.stickerView.locked = false;
            this.stickerView.invalidate();
            this.stickerView.handlingSticker = null;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_preview);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // getInstance creates the instance once and reuses it for later activities.
        this.videoEncoder = FFmpeg.getInstance(this);
        try {
            // loadBinary prepares FFmpeg and reports through PreviewFinishTask. On a device the
            // library does not support, the dialog that finishes the activity is shown.
            this.videoEncoder.loadBinary(new PreviewFinishTask(this));
        } catch (FFmpegNotSupportedException e3) {
            showDeviceNotSupportedDialog();
        }
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        // A panel becomes VISIBLE only when its slide-up finishes. activeMenu picks the panel, and
        // values without a case change nothing.
        this.slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (PreviewActivity.this.activeMenu) {
                    case 1:
                        PreviewActivity.this.themesLayout.setVisibility(View.VISIBLE);
                        return;
                    case 2:
                        PreviewActivity.this.bgLayout.setVisibility(View.VISIBLE);
                        return;

                    case 3:
                        PreviewActivity.this.framesLayout.setVisibility(View.VISIBLE);
                        return;

                    case 4:
                        PreviewActivity.this.stickerMenuView.setVisibility(View.VISIBLE);
                        return;
                    case 6:
                        PreviewActivity.this.musicLayout.setVisibility(View.VISIBLE);
                        return;
                    case 7:
                        PreviewActivity.this.titleLayout.setVisibility(View.VISIBLE);
                        return;
                    default:
                        return;
                }
            }
        });
        this.slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        this.musicLayout = (LinearLayout) findViewById(R.id.music_layout);
        this.galleryMusicButton = (Button) findViewById(R.id.gallery_music);
        this.voiceMusicButton = (Button) findViewById(R.id.voice_music);
        this.songsButton = (Button) findViewById(R.id.songs);
        this.voiceMusicButton.setOnClickListener(this);
        this.galleryMusicButton.setOnClickListener(this);
        this.songsButton.setOnClickListener(this);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loadinglayout);

        this.blurImageHolder = findViewById(R.id.blur_img11);
        this.blurImage = (ImageView) findViewById(R.id.blur_img);

        this.stickerView = (StickerView) findViewById(R.id.sticker_viewPreview);
        this.stickerView.locked = false;
        this.stickerView.invalidate();
        this.replayButton = (ImageView) findViewById(R.id.ivVideoReplay);
        // Touching replay rewinds to the first slide with defaultTransition and, when audio is
        // loaded, restarts the trimmed segment and its pause timer. Returning true consumes the
        // event.
        this.replayButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PreviewActivity.this.replayButton.setVisibility(View.GONE);
                if (PreviewActivity.this.imageAnimation != null) {
                    PreviewActivity.this.imageAnimation.stop(true);
                }
                if (PreviewActivity.this.replayAnimation != null) {
                    PreviewActivity.this.replayAnimation.stop(true);
                }
                PreviewActivity.this.previewImage1.setImageBitmap(null);
                PreviewActivity.this.previewBackImage.setImageBitmap(null);
                if (PlaybackState.hasAudio && PlaybackState.audioPath != null) {
                    PreviewActivity.this.effectHandler.removeCallbacks(PreviewActivity.this.audioPauseRunnable);
                    PreviewActivity.this.effectHandler.postDelayed(PreviewActivity.this.audioPauseRunnable, (PlaybackState.endSeconds * 1000) - (PlaybackState.startSeconds * 1000));
                    try {
                        PreviewActivity.this.player.reset();
                        PreviewActivity.this.player.setDataSource(PlaybackState.audioPath);
                        PreviewActivity.this.player.prepare();
                        PlaybackState.loopSegment = true;
                        PreviewActivity.this.player.start();
                        PreviewActivity.this.player.setLooping(true);
                        PreviewActivity.this.player.seekTo(PlaybackState.startSeconds * 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                PreviewActivity.this.frameIndex = 0;
                PreviewActivity.this.mainHandler.removeCallbacks(PreviewActivity.this.frameThread);
                PreviewActivity.this.currentTransition = PreviewActivity.this.defaultTransition;
                PreviewActivity.this.mainHandler.postDelayed(PreviewActivity.this.frameThread, 1);
                return true;
            }
        });


        this.mainRelative = (RelativeLayout) findViewById(R.id.mainrelative);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // mainrelative becomes a centred square as wide as the screen, so each saved snapshot is
        // width by width pixels, matching the width showNextFrame fits images to.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.mainRelative.setLayoutParams(params);
        // Touching the preview area deselects the current sticker and consumes the event.
        this.mainRelative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PreviewActivity.this.stickerView != null) {
                    PreviewActivity.this.stickerView.locked = false;
                    PreviewActivity.this.stickerView.invalidate();
                    PreviewActivity.this.stickerView.handlingSticker = null;
                }
                return true;
            }
        });
        this.frameImage = (ImageView) findViewById(R.id.frame_image);
        this.backgroundImage = (ImageView) findViewById(R.id.background_image);
        // The first background shows until another one is picked.
        this.backgroundImage.setBackgroundResource(AssetIds.backgrounds[0]);
        this.themesLayout = (LinearLayout) findViewById(R.id.themes_layout);
        this.animsMenuIcon = (ImageView) findViewById(R.id.addMenuIDanims);
        this.bgsMenuIcon = (ImageView) findViewById(R.id.addMenuIDbgs);
        this.framesMenuIcon = (ImageView) findViewById(R.id.addMenuIDframes);
        this.textMenuIcon = (ImageView) findViewById(R.id.addMenuIDtext);
        this.stickersMenuIcon = (ImageView) findViewById(R.id.addMenuIDstickers);
        this.durationMenuIcon = (ImageView) findViewById(R.id.addMenuIDduration);
        this.musicMenuIcon = (ImageView) findViewById(R.id.addMenuIDmusic);

        this.animsMenuIcon.setOnClickListener(this);
        this.bgsMenuIcon.setOnClickListener(this);
        this.framesMenuIcon.setOnClickListener(this);
        this.textMenuIcon.setOnClickListener(this);
        this.stickersMenuIcon.setOnClickListener(this);
        this.durationMenuIcon.setOnClickListener(this);
        this.musicMenuIcon.setOnClickListener(this);
        this.previewImage1 = (ImageView) findViewById(R.id.ivPreviewImageview1);
        this.previewBackImage = (ImageView) findViewById(R.id.ivPreviewBackImage1);
        // Same scale rule as in restartPreview.
        if (GridBitmaps_Activity.scaleMode == 1) {
            this.previewImage1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.previewBackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (GridBitmaps_Activity.scaleMode == 0) {
            this.previewImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.previewBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.themesRecycler = (RecyclerView) findViewById(R.id.rvPreviewThemes1);
        this.createVideoButton = (TextView) findViewById(R.id.toolbarCreateVideo);

        createVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showLoadingDialog();
                replayButton.setVisibility(View.GONE);
                videoCreated = true;
                recordedSeconds = player.getDuration() / 1000;

                if (stickerView != null) {
                    stickerView.locked = false;
                    stickerView.invalidate();
                    stickerView.handlingSticker = null;
                }

                restartPreview();
            }
        });
        // Create video shows the loading dialog, marks videoCreated, stores the track length for
        // createVideo, deselects stickers and starts the capture run through restartPreview.
        this.createVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showLoadingDialog();
                replayButton.setVisibility(View.GONE);
                videoCreated = true;
                // getDuration is in milliseconds, and the integer division keeps whole seconds, so
                // 95400 gives 95.
                recordedSeconds = player.getDuration() / 1000;

                if (stickerView != null) {
                    stickerView.locked = false;
                    stickerView.invalidate();
                    stickerView.handlingSticker = null;
                }

                restartPreview();
            }
        });

        this.clipList = new ArrayList<>();
        // The list made above is replaced by the "values" extra, which must be present because its
        // size is read next.
        this.clipList = getIntent().getParcelableArrayListExtra("values");
        this.mainHandler = new Handler();

        this.imagePaths = new String[this.clipList.size()];
        for (int i = 0; i < this.clipList.size(); i++) {
            this.imagePaths[i] = this.clipList.get(i).path;
        }
        this.createVideoButton.setVisibility(View.VISIBLE);
        this.themesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<ThemeItem> themes = new ArrayList<>();
        // This order is the order of the themes list, and each name must match a case in
        // showNextFrame.
        themes.add(new ThemeItem(R.drawable.ic_random, "Random"));
        themes.add(new ThemeItem(R.drawable.ic_bounce, "Bounce"));
        themes.add(new ThemeItem(R.drawable.ic_fade, "Fade"));
        themes.add(new ThemeItem(R.drawable.ic_slides, "Slide"));
        themes.add(new ThemeItem(R.drawable.ic_zoom, "Zoom"));
        themes.add(new ThemeItem(R.drawable.ic_rotate, "Rotate"));
        themes.add(new ThemeItem(R.drawable.ic_flipanim, "Flip"));
        themes.add(new ThemeItem(R.drawable.ic_rolling, "Rolling"));

        // Until an audio choice creates or resets a player, this one has no data source.
        this.player = new MediaPlayer();
        this.player.setLooping(true);
        this.themeAdapter = new ThemeAdapter(themes, this);
        this.themesRecycler.setAdapter(this.themeAdapter);
        // Taps on a theme go to PreviewListCallback, which receives the same themes list.
        this.themesRecycler.addOnItemTouchListener(new RecyclerTapListener(this, new PreviewListCallback(this, themes)));

        this.defaultTransition = "Random";
        this.currentTransition = "Random";
        Display display = getWindowManager().getDefaultDisplay();
        display.getHeight();
        this.screenWidth = display.getWidth();
        // mainHandler is replaced before anything is posted to it, so this handler is the one that
        // carries frameThread and frameSaverThread.
        this.mainHandler = new Handler();
        frameCounter = 0;
        this.frameSaverThread = new Thread(new FrameCaptureTask());
        // frameThread and frameSaverThread are Thread objects, but they are only posted to
        // mainHandler, which runs their run() on the main thread. They are never started: a Java
        // thread may drop its Runnable once it has ended, and a later post would then do nothing.
        this.frameThread = new Thread(new FrameLoopTask());
        // The first frame is posted like every later one.
        this.mainHandler.post(this.frameThread);
        this.effectHandler = new Handler();
        this.currentTransition = "Random";

        this.bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
        this.framesLayout = (LinearLayout) findViewById(R.id.frames_layout);
        this.stickersLayout = (LinearLayout) findViewById(R.id.stickers_layout);

        this.bgsRecycler = (RecyclerView) findViewById(R.id.bgs_scroll);
        this.framesRecycler = (RecyclerView) findViewById(R.id.frames_scroll);
        this.stickersRecycler = (RecyclerView) findViewById(R.id.stickers_scroll);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.bgsRecycler.setLayoutManager(layoutManager1);
        // Each EffectAdapter gets one AssetIds array and its category, and reports taps to this
        // activity's EffectListener methods.
        this.bgsRecycler.setAdapter(new EffectAdapter(this, AssetIds.backgrounds, EffectCategory.BACKGROUNDS, 0));
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.framesRecycler.setLayoutManager(layoutManager2);
        this.framesRecycler.setAdapter(new EffectAdapter(this, AssetIds.frames, EffectCategory.FRAMES, 0));
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.stickersRecycler.setLayoutManager(layoutManager3);
        this.stickersRecycler.setAdapter(new EffectAdapter(this, AssetIds.stickers, EffectCategory.STICKERS, 0));
        this.titleLayout = (LinearLayout) findViewById(R.id.title_layout);


        this.durationSeekBar = (BubbleSeekBar) findViewById(R.id.seekbarDuration);
        this.durationSeekBar.setProgress(1.0f);
        this.durationSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

                // durationSeconds is progress + 1, so progress 0 gives 1 s slides and progress 2
                // gives 3000 ms. The slides restart only when audio is loaded or onResume has set
                // pendingResume; otherwise only durationSeconds changes.
                PreviewActivity.this.durationSeconds = progress + 1;

                if (PlaybackState.hasAudio && PlaybackState.audioPath != null) {
                    PreviewActivity.this.effectHandler.removeCallbacks(PreviewActivity.this.audioPauseRunnable);
                    PreviewActivity.this.effectHandler.postDelayed(PreviewActivity.this.audioPauseRunnable, (PlaybackState.endSeconds * 1000) - (PlaybackState.startSeconds * 1000));
                    try {
                        PreviewActivity.this.player.reset();
                        PreviewActivity.this.player.setDataSource(PlaybackState.audioPath);
                        PreviewActivity.this.player.prepare();
                        PlaybackState.loopSegment = true;
                        PreviewActivity.this.player.start();
                        PreviewActivity.this.player.setLooping(true);
                        PreviewActivity.this.player.seekTo(PlaybackState.startSeconds * 1000);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // frameDurationMs changes only inside the two restart branches.
                    PreviewActivity.this.frameDurationMs = PreviewActivity.this.durationSeconds * 1000;

                    if (PreviewActivity.this.imageAnimation != null) {
                        PreviewActivity.this.imageAnimation.stop(true);
                    }
                    if (PreviewActivity.this.replayAnimation != null) {
                        PreviewActivity.this.replayAnimation.stop(true);
                    }
                } else if (PreviewActivity.this.pendingResume) {

                    PreviewActivity.this.frameDurationMs = PreviewActivity.this.durationSeconds * 1000;

                    if (PreviewActivity.this.imageAnimation != null) {
                        PreviewActivity.this.imageAnimation.stop(true);
                    }
                    if (PreviewActivity.this.replayAnimation != null) {
                        PreviewActivity.this.replayAnimation.stop(true);
                    }
                } else {
                    return;
                }

                PreviewActivity.this.replayButton.setVisibility(View.GONE);
                PreviewActivity.this.previewImage1.setImageBitmap(null);
                PreviewActivity.this.previewBackImage.setImageBitmap(null);
                PreviewActivity.this.frameIndex = 0;
                PreviewActivity.this.mainHandler.removeCallbacks(PreviewActivity.this.frameThread);
                PreviewActivity.this.currentTransition = PreviewActivity.this.defaultTransition;
                PreviewActivity.this.mainHandler.postDelayed(PreviewActivity.this.frameThread, 1);
            }
        });
        // frameDurationMs starts at 2000, so the bar starts at progress 1, a 2 s slide. With no
        // audio and pendingResume still false at this point, any change event this raises only
        // sets durationSeconds.
        this.durationSeekBar.setProgress((float) ((this.frameDurationMs / 1000) - 1));
    }

    /**
     * Stops the slide and capture loops, resets the shared frame number, dismisses the loading
     * dialog, cancels the last Glide load and releases the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        frameCounter = 0;
        this.mainHandler.removeCallbacks(this.frameThread);
        this.mainHandler.removeCallbacks(this.frameSaverThread);
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        View target = this.glideTarget;
        if (target != null) {
            Glide.with(getApplicationContext()).clear(target);
        }
        if (this.player != null) {
            this.player.release();
        }
    }

    /**
     * The player is reset only when it is playing.
     */
    @Override
    public void onStop() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.reset();
            this.player.stop();
        }
        super.onStop();
    }

    /**
     * super.onBackPressed runs first. The slide and capture loops and the audio are then stopped,
     * PlaybackState's audio is cleared, and the Sounds folder is emptied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        this.mainHandler.removeCallbacks(this.frameThread);
        this.mainHandler.removeCallbacks(this.frameSaverThread);
        if (this.player != null && this.player.isPlaying()) {
            this.player.reset();
            this.player.stop();
        }
        PlaybackState.audioPath = "";
        PlaybackState.hasAudio = false;

        frameCounter = 0;
        clearSoundsFolder();
        finish();
    }

    /**
     * Resets the player on each pause, playing or not, so onResume must set its data source and
     * prepare it again from PlaybackState.
     */
    @Override
    public void onPause() {
        if (this.player != null) {
            this.player.reset();
            this.player.stop();
        }
        super.onPause();
    }

    /**
     * Handles only request code 1 from the voice button. Both results must be 0,
     * PERMISSION_GRANTED, and a single returned result is enough. An empty array, as when the
     * request is cancelled, shows nothing, and nothing here opens the recording dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length > 0) {
            boolean granted = grantResults[0] == 0 && (grantResults.length < 2 || grantResults[1] == 0);
            if (!granted) {
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Before a video is created, restarts the audio segment and rewinds the slides with a fresh
     * post of frameThread. With no audio it only sets pendingResume and leaves the running
     * slideshow alone. Once videoCreated is set, nothing is restarted, so the capture run keeps
     * going.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.videoCreated) {
            if (PlaybackState.hasAudio && PlaybackState.audioTrimmed) {
                // Clearing audioTrimmed sends a later resume to the plain audioPath branch.
                PlaybackState.audioTrimmed = false;
                this.effectHandler.removeCallbacks(this.audioPauseRunnable);
                this.effectHandler.postDelayed(this.audioPauseRunnable, (PlaybackState.endSeconds * 1000) - (PlaybackState.startSeconds * 1000));
                try {
                    this.player.reset();
                    this.player.setDataSource(PlaybackState.audioPath);
                    this.player.prepare();
                    PlaybackState.loopSegment = true;
                    this.player.start();
                    this.player.setLooping(true);
                    this.player.seekTo(PlaybackState.startSeconds * 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (this.imageAnimation != null) {
                    this.imageAnimation.stop(true);
                }
                if (this.replayAnimation != null) {
                    this.replayAnimation.stop(true);
                }
                this.replayButton.setVisibility(View.GONE);
                this.previewImage1.setImageBitmap(null);
                this.previewBackImage.setImageBitmap(null);
                this.frameIndex = 0;
                this.mainHandler.removeCallbacks(this.frameThread);
                this.currentTransition = this.defaultTransition;
            } else if (PlaybackState.hasAudio && PlaybackState.audioPath != null) {
                this.currentTransition = this.defaultTransition;
                this.effectHandler.removeCallbacks(this.audioPauseRunnable);
                this.effectHandler.postDelayed(this.audioPauseRunnable, (PlaybackState.endSeconds * 1000) - (PlaybackState.startSeconds * 1000));
                try {
                    this.player.reset();
                    this.player.setDataSource(PlaybackState.audioPath);
                    this.player.prepare();
                    PlaybackState.loopSegment = true;
                    this.player.start();
                    this.player.setLooping(true);
                    this.player.seekTo(PlaybackState.startSeconds * 1000);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (this.imageAnimation != null) {
                    this.imageAnimation.stop(true);
                }
                if (this.replayAnimation != null) {
                    this.replayAnimation.stop(true);
                }
                this.replayButton.setVisibility(View.GONE);
                this.frameIndex = 0;
                this.previewImage1.setImageBitmap(null);
                this.previewBackImage.setImageBitmap(null);
                this.mainHandler.removeCallbacks(this.frameThread);
            } else {
                this.pendingResume = true;
                return;
            }
            // Both audio branches end here with a single pending frameThread.
            this.mainHandler.postDelayed(this.frameThread, 1);
        }
    }

    /**
     * Returns the window content below the status bar as a new bitmap built from the decor view's
     * drawing cache. For a 1080 x 2280 display with frame.top 66 the result is 1080 x 2214. The
     * cache is destroyed after the cropped bitmap has been made.
     */
    public Bitmap captureScreen(Activity activity) {
        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Bitmap b = Bitmap.createBitmap(bmp, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        v.destroyDrawingCache();
        return b;
    }

    /**
     * Shows a non-cancellable wait dialog and keeps it in loadingDialog and its message view in
     * loadingMessage. openSelectedEditor's share case and onDestroy dismiss it.
     */
    public void showLoadingDialog() {
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, view, false);
        LinearLayout linearLayoutDialogAds = (LinearLayout) dialogView.findViewById(R.id.frameLayoutDialogAds);
        this.loadingMessage = (TextView) dialogView.findViewById(R.id.textViewMessage);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setTitle("Please wait..");
        builder.setMessage("Please wait while we create a video for you");
        this.loadingDialog = builder.create();
        this.loadingDialog.show();
    }

    /**
     * Saves one snapshot of mainrelative per run and posts frameSaverThread again 1 ms later, so
     * saving continues until mainHandler's callbacks for frameSaverThread are removed.
     */
    public class FrameCaptureTask implements Runnable {
        @Override
        public void run() {
            // runOnUiThread runs the action at once when called on the main thread, which is where
            // mainHandler runs this task.
            PreviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("thread 1 call" + PreviewActivity.frameCounter);
                    FrameCaptureTask.this.captureFrame();
                }
            });
        }

        public void captureFrame() {
            try {
                // HideVideoViewTask also runs at once here, before the drawing below.
                getOuterActivity().runOnUiThread(new HideVideoViewTask(this));
                View v1 = getOuterActivity().findViewById(R.id.mainrelative);
                // The bitmap matches mainrelative's current size, square and as wide as the screen
                // after onCreate's layout, and uses full ARGB.
                Bitmap b = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                Drawable bgDrawable = v1.getBackground();
                if (bgDrawable != null) {
                    bgDrawable.draw(c);
                } else {
                    // Opaque white is used when the layout has no background.
                    c.drawColor(Color.WHITE);
                }
                v1.draw(c);
                saveFrame(b, frameCounter);
                // The counter advances only once the frame is saved, so the sequence has no gap.
                PreviewActivity.frameCounter++;
            } catch (Exception e) {
                // Thread.interrupted clears the interrupt flag of the main thread. The failed
                // number is used again on the next try.
                Thread.interrupted();
            }
            // The next capture is posted whether or not this save worked.
            PreviewActivity.this.mainHandler.postDelayed(PreviewActivity.this.frameSaverThread, 1);
        }

        /**
         * Writes the bitmap as video_editor/.image_input/image<i>.jpg at JPEG quality 100 and
         * recycles it, so the caller must not use the bitmap afterwards. An existing file with
         * that number is deleted first.
         */
        public final void saveFrame(Bitmap bitmap, int i) throws IOException {
            String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor";
            String inputPath = rootPath + File.separator + ".image_input" + File.separator;
            String outputPath = rootPath + File.separator + "my_video";
            File inputFolder = new File(inputPath);
            File outputFolder = new File(outputPath);
            // mkdirs on the input folder also creates video_editor, so the plain mkdir for
            // my_video then finds its parent.
            if (!inputFolder.exists()) {
                inputFolder.mkdirs();
            }
            if (!outputFolder.exists()) {
                outputFolder.mkdir();
            }
            File f = new File(inputFolder, "image" + i + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            fos.flush();
            fos.close();
        }

        /**
         * Gives code that holds only this task, such as the HideVideoViewTask built from it, a way
         * to reach the activity.
         */
        public final PreviewActivity getOuterActivity() {
            return PreviewActivity.this;
        }
    }

    /**
     * Shows one slide per run by calling showNextFrame, and posts nothing further to mainHandler
     * itself.
     */
    public class FrameLoopTask implements Runnable {
        @Override
        public void run() {
            PreviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs at once, because mainHandler runs this task on the main thread.
                    showNextFrame(PreviewActivity.this);
                }
            });
            try {
                // Sleeps 10 ms on the thread that runs this task, which is the main thread when it
                // is posted to mainHandler.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
