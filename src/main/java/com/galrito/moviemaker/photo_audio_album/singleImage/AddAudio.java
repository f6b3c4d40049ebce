/*
 * Lets the user pair one photo with audio and turn the pair into a video. The photo comes from
 * MainActivity.selectedBitmap and is shown over a stack-blurred copy of itself; the user can add
 * text and image stickers on top. Audio comes from a built-in music list, from the system picker
 * followed by the trimming screen, or from a recording dialog. On save, the square capture area is
 * snapshotted to a JPEG, and FFmpeg muxes that image with audioPath into an MP4. The shared fields
 * audioPath, hasAudio, fromRingdroid, player and menu connect these steps, and menu must be set
 * before proceedAfterAd, because openNextScreen chooses its target from it.
 */
package com.galrito.moviemaker.photo_audio_album.singleImage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.PathUtils;

import app.sticker.items.StickerBitmap;
import app.sticker.items.TextSticker;

import app.media.callbacks.AssetIds;
import app.media.callbacks.imaging.ImageWriter;
import app.ui.audio.AudioAdListener;
import app.ui.audio.AudioCompletionCallback;
import app.ui.audio.AudioMergeCommand;
import app.ui.audio.RecordToggleClickListener;
import app.ui.audio.StopPlaybackClickListener;
import app.ui.progress.ProgressHud;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.galrito.moviemaker.photo_audio_album.AddText;
import com.galrito.moviemaker.photo_audio_album.Default_music_list_activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.galrito.moviemaker.photo_audio_album.StickerActivity2;
import com.galrito.moviemaker.photo_audio_album.audiocut.RingdroidEditActivity;
import com.hdvideos.xplayer.videoplayer.R;
import com.xiaopo.veteranapps.sticker.StickerView;

import java.io.File;
import java.io.IOException;

public class AddAudio extends Activity {
    public String TAG = "sss";
    /**
     * Written by several paths in different units: loadDuration stores milliseconds, while the
     * save handler and mUpdateTimer store whole seconds, so the last writer decides the value.
     */
    public float voice_duration;
    public Button gall, voice_btn, songs_btn;
    public RelativeLayout capture;
    public MediaRecorder recorder;
    /**
     * Ring buffer of recorder amplitudes, one sample per 100 ms timer tick, so its 100 slots hold
     * about the last ten seconds; amplitudeIndex wraps from 99 back to 0.
     */
    public int[] amplitudes = new int[100];
    public int amplitudeIndex = 0;
    public File audioFile;
    public boolean isRecording;
    public TextView timerValue;
    /**
     * Baseline from SystemClock.elapsedRealtime for the recording timer; mUpdateTimer treats a
     * negative value as zero elapsed time.
     */
    public long startTime = 0;

    // runs without a timer by reposting this handler at the end of the runnable
    public Handler timerHandler = new Handler();
    public ImageView singlePhoto, play_btns, blurImage;

    public String path_audio;
    /**
     * Set to a timestamped MP4 path on each save and passed to ShareActivity when menu is 1.
     */
    public String outPath;
    public MediaPlayer player;
    public FFmpeg ffmpeg;
    public LinearLayout anim_linear;
    public StickerView mStickerView;
    /**
     * Request code for AddText; stickers use the literal 1023 instead.
     */
    static final int TXT = 102;
    public Animation anim;
    /**
     * Request codes for the music list, the system audio picker and the trimming screen;
     * VOICE_RECORDING is the code used when starting RingdroidEditActivity.
     */
    public static final int CROP_MUSIC = 3333;
    public static final int GET_MUSIC = 222222;
    public static final int VOICE_RECORDING = 3444;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addaudio);
        // Request code 1 is the one handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);

        Context context = getApplicationContext();
        ffmpeg = FFmpeg.getInstance(context);
        player = new MediaPlayer();
        // This looping player is the first instance only; playAudio replaces it with a new
        // MediaPlayer that is not set to loop, so its completion listener can fire.
        player.setLooping(true);

        // anim slides the music panel in and anim1 slides it out; their listeners set the final
        // visibility when each animation ends.
        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        singlePhoto = findViewById(R.id.photoview);

        play_btns = findViewById(R.id.play_iv);
        blurImage = findViewById(R.id.twoooo);
        capture = findViewById(R.id.captureRelative);
        anim_linear = findViewById(R.id.music_layout);
        gall = findViewById(R.id.gallery_music);
        voice_btn = findViewById(R.id.voice_music);
        songs_btn = findViewById(R.id.songs);


        // MainActivity.selectedBitmap must already be non-null here, since both the foreground and
        // the blurred backdrop are built from it.
        singlePhoto.setImageBitmap(MainActivity.selectedBitmap);

        // stack blur (radius 6) of a scaled-down copy of the photo, used as the background
        Bitmap background = Bitmap.createScaledBitmap(MainActivity.selectedBitmap, Math.round(0.3f * MainActivity.selectedBitmap.getWidth()), Math.round(0.3f * MainActivity.selectedBitmap.getHeight()), false);
        // The copy is requested as mutable because setPixels at the end needs a mutable bitmap.
        background = background.copy(background.getConfig(), true);
        int w = background.getWidth();
        int h = background.getHeight();
        int pix[] = new int[w * h];
        Log.e("pix", w + " " + h + " " + pix.length);

        background.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // The window is 2*6+1 = 13 pixels, with triangular weights 1..7..1 that sum to divsum =
        // 7*7 = 49.
        int div = 6 + 6 + 1;
        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        // Caches the clamped index of the pixel entering the window; it is filled during the first
        // row (or column) and reused for every later one.
        int vmin[] = new int[Math.max(w, h)];
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int temp = 256 * divsum;
        // dv maps a weighted sum straight to its average, dv[i] = i/49; the largest possible sum,
        // 255*49 = 12495, fits within the 256*49 = 12544 entries.
        int dv[] = new int[temp];

        for (i = 0; i < temp; i++) dv[i] = (i / divsum);
        int rout, gout, bout, rin, gin, bin;
        rout = gout = bout = rin = gin = bin = 0;
        // Circular buffer of the 13 RGB samples in the window; stackpointer marks the centre
        // sample.
        int[][] stack = new int[13][3];
        int stackpointer, stackstart, rbs;


        yw = yi = 0;

        // Horizontal pass: blurs each row of pix into the separate r, g and b arrays, which the
        // vertical pass then reads.
        for (y = 0; y < h; y++) {
            rsum = gsum = bsum = rin = gin = bin = rout = gout = bout = 0;

            // Primes the window for x = 0; indices are clamped to [0, wm], so the left edge
            // repeats the first pixel. rout collects the left half and the centre (i <= 0), and
            // rin collects the right half.
            for (i = -6; i <= 6; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int sir[] = stack[i + 6];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rbs = 7 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;

                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }
            }

            stackpointer = 6;

            for (x = 0; x < w; x++) {
                // Emits the current average, then slides the window one pixel: subtracting rout
                // and later adding rin shifts every triangular weight by one step.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= rout;
                gsum -= gout;
                bsum -= bout;

                // Adding 13 before the modulo keeps the index non-negative; the slot it reaches is
                // the oldest sample, six places behind the centre, which is then overwritten by
                // the incoming pixel.
                stackstart = stackpointer - 6 + 13;
                int sir[] = stack[stackstart % 13];
                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];
                if (y == 0) {
                    // Column of the pixel entering the window, seven to the right, clamped to the
                    // last column; for example, with w = 300 and x = 295 it gives 299.
                    vmin[x] = Math.min(x + 6 + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rin += sir[0];
                gin += sir[1];
                bin += sir[2];
                rsum += rin;
                gsum += gin;
                bsum += bin;
                // After the pointer advances, the new centre moves out of rin and into rout,
                // keeping the split between the two halves.
                stackpointer = (stackpointer + 1) % 13;

                sir = stack[stackpointer % 13];
                rout += sir[0];
                gout += sir[1];
                bout += sir[2];
                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass: reads the row-blurred r, g and b values column by column and writes the
        // final colour back into pix.
        for (x = 0; x < w; x++) {
            rsum = gsum = bsum = rin = gin = bin = rout = gout = bout = 0;
            // Starts six rows above the top; Math.max(0, yp) clamps those taps to row 0.
            yp = -6 * w;

            for (i = -6; i <= 6; i++) {
                yi = Math.max(0, yp) + x;
                int sir[] = stack[i + 6];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = 7 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rin += sir[0];
                    gin += sir[1];
                    bin += sir[2];
                } else {
                    rout += sir[0];
                    gout += sir[1];
                    bout += sir[2];
                }
                // yp advances only while i < hm, so in images shorter than seven rows the lower
                // taps reuse the last row instead of running past it.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = 6;

            for (y = 0; y < h; y++) {
                // Keeps the original alpha byte and replaces only the RGB channels with the
                // averaged values.
                pix[yi] = (pix[yi] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= rout;
                gsum -= gout;
                bsum -= bout;

                stackstart = stackpointer - 6 + 13;
                int sir[] = stack[stackstart % 13];

                rout -= sir[0];
                gout -= sir[1];
                bout -= sir[2];

                if (x == 0) {
                    // Stores a row offset (row times w), clamped to the last row, so p = x +
                    // vmin[y] indexes directly into r, g and b.
                    vmin[y] = Math.min(y + 7, hm) * w;
                }
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rin += sir[0];
                gin += sir[1];
                bin += sir[2];

                rsum += rin;
                gsum += gin;
                bsum += bin;

                stackpointer = (stackpointer + 1) % 13;
                sir = stack[stackpointer];

                rout += sir[0];
                gout += sir[1];
                bout += sir[2];

                rin -= sir[0];
                gin -= sir[1];
                bin -= sir[2];

                yi += w;
            }
        }

        Log.e("pix", w + " " + h + " " + pix.length);
        background.setPixels(pix, 0, w, 0, 0, w, h);

        blurImage.setImageBitmap(background);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The capture area is made a centred square as wide as the screen, which matches the
        // square 500x500 snapshot taken on save.
        int screenWidth = displaymetrics.widthPixels;   // Get screen width in pixels
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        capture.setLayoutParams(mParams);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);

        mStickerView = findViewById(R.id.sticker_view);

        mStickerView.locked = false;
        mStickerView.invalidate();
        // Touching the background clears the current sticker selection and unlocks the view;
        // returning true consumes the event.
        capture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mStickerView != null) {
                    mStickerView.locked = false;
                    mStickerView.invalidate();
                    mStickerView.handlingSticker = null;

                }

                return true;

            }
        });
        // Each audio source stops the current playback before leaving the screen.
        gall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                player.stop();
                Intent galleryIntent = new Intent(AddAudio.this, Default_music_list_activity.class);
                startActivityForResult(galleryIntent, CROP_MUSIC);
            }
        });
        voice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                // Opens the recording dialog only when both storage and microphone permissions are
                // granted; otherwise it asks again, and the user has to tap once more after
                // granting.
                boolean check = true;
                int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
                if (result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED)
                    check = true;
                else
                    check = false;
                if (check) {
                    showVoiceRecordingDialog();
                } else {
                    ActivityCompat.requestPermissions(AddAudio.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);

                }
            }
        });
        // A song picked from the system chooser is not used directly; onActivityResult sends it to
        // the trimming screen first.
        songs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                Intent intent = new Intent();

                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GET_MUSIC);

            }
        });

        play_btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // playAudio builds a new player and starts from the beginning; the button stays
                // hidden until the completion listener shows it again.
                if (hasAudio) {
                    playAudio(audioPath);
                }
                play_btns.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.addMenuIDtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                // menu has to be set before proceedAfterAd, because openNextScreen reads it either
                // right away or after the ad.
                menu = 2;
                proceedAfterAd(AddAudio.this);

                if (anim_linear.getVisibility() == View.VISIBLE) anim_linear.startAnimation(anim1);

            }
        });
        findViewById(R.id.addsticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();

                menu = 3;
                proceedAfterAd(AddAudio.this);

                if (anim_linear.getVisibility() == View.VISIBLE) anim_linear.startAnimation(anim1);

            }
        });
        findViewById(R.id.addvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();


                // Only slides the music panel in when it is not already visible, so repeated taps
                // do not replay the animation.
                if (anim_linear.getVisibility() != View.VISIBLE) anim_linear.startAnimation(anim);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);

                // The save work runs when the bounce animation ends; the listener is set again on
                // each tap, replacing the previous one.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        player.stop();

                        // A trimmed clip takes its length from the trimming screen, and other
                        // audio takes it from the player, converted from milliseconds to whole
                        // seconds by integer division.
                        if (fromRingdroid == true) {
                            voice_duration = RingdroidEditActivity.trimmedDuration;
                        } else {
                            voice_duration = player.getDuration() / 1000;
                        }
                        if (hasAudio) {
                            if (mStickerView != null) {
                                mStickerView.locked = false;
                                mStickerView.invalidate();
                                mStickerView.handlingSticker = null;

                            }
                            // The play button is hidden so it does not appear in the snapshot, and
                            // it is shown again after the JPEG is written.
                            play_btns.setVisibility(View.INVISIBLE);
                            capture.setDrawingCacheEnabled(true);
                            android.graphics.Bitmap screen = capture.getDrawingCache();
                            String imagePath = null;
                            // The name is always "0", so each save overwrites the same 0.jpg in
                            // the hidden input folder.
                            String f_name = String.valueOf(0);
                            StringBuilder stringBuilder = new StringBuilder();
                            File file = new File(Environment.getExternalStorageDirectory() + "/video_editor/.image_input");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            stringBuilder.append(Environment.getExternalStorageDirectory() + "/video_editor/.image_input").append("/").append(f_name).append(".jpg");
                            imagePath = stringBuilder.toString();

                            screen = Bitmap.createScaledBitmap(screen, 500, 500, true);
                            ImageWriter.write(imagePath, screen);
                            play_btns.setVisibility(View.VISIBLE);

                            try {
                                // The binary must be loaded before execute; on devices where
                                // FFmpeg is not supported, a dialog appears whose OK button closes
                                // the activity.
                                ffmpeg.loadBinary(new AudioCompletionCallback(AddAudio.this));
                            } catch (FFmpegNotSupportedException e) {
                                showUnsupportedDialog();
                            }

                            String audio, image;

                            outPath = PathUtils.getOutputDirectory() + "/audio_video_" + System.currentTimeMillis() + ".mp4";
                            image = imagePath;
                            audio = audioPath;
                            String[] command;
                            // From Android N on, audio is the first input and the looped image the
                            // second, and the audio is copied without re-encoding. Older versions
                            // encode the audio to 96k AAC with the experimental flag. In both
                            // cases -shortest ends the video when the audio ends.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                command = new String[]{"-y", "-i", audio, "-f", "image2", "-loop", "1", "-r", "20", "-i", image, "-shortest", "-c:a", "copy", "-c:v", "libx264", "-crf", "18", "-framerate", "30", "-preset", "faster", "-movflags", "faststart", outPath};

                            } else {
                                command = new String[]{"-loop", "1", "-i", image, "-i", audio, "-c:v", "libx264", "-c:a", "aac", "-strict", "experimental", "-b:a", "96k", "-crf", "18", "-preset", "superfast", "-shortest", outPath};
                            }

                            try {
                                ffmpeg.execute(command, new AudioMergeCommand(AddAudio.this, 3, command));
                            } catch (Exception e) {

                            }

                        } else
                            Toast.makeText(getApplicationContext(), "Please Add Audio To Image", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set only after the slide finishes, so the panel does not flash
                // before the animation.
                anim_linear.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                anim_linear.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Holds a file path from the music list or the trimming screen; hasAudio gates both preview
     * playback and saving.
     */
    public String audioPath;
    public boolean hasAudio;
    /**
     * Becomes true only when the trimming screen returns, which tells the save handler to use
     * RingdroidEditActivity.trimmedDuration.
     */
    public boolean fromRingdroid = false;
    public Animation anim1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TXT && data != null) {
            if (Boolean.valueOf(data.getExtras().getBoolean("text", false))) {
                TextSticker shadowSticker = new TextSticker(this);
                // Copies text and style from the static AddText.mainText; a gradient shader takes
                // precedence, and the shadow is copied only when there is no shader.
                shadowSticker.text = AddText.mainText.getText();

                if (AddText.mainText.getPaint().getShader() != null)
                {
                    Shader sh = AddText.mainText.getPaint().getShader();
                    shadowSticker.textPaint.setShader(sh);
                }
                else
                {
                    int col = AddText.mainText.getShadowColor();
                    float rad = AddText.mainText.getShadowRadius();
                    float x = AddText.mainText.getShadowDx();
                    float y = AddText.mainText.getShadowDy();
                    shadowSticker.textPaint.setShadowLayer(rad, x, y, col);
                }

                Typeface textFont = AddText.mainText.getTypeface();
                shadowSticker.textPaint.setTypeface(textFont);
                mStickerView.constrained = true;
                mStickerView.postInvalidate();
                float alpha = AddText.mainText.getAlpha();
                // The alpha is set on the whole StickerView, so it applies to every sticker on it,
                // not just the new one.
                mStickerView.setAlpha(alpha);

                shadowSticker.resizeText();
                mStickerView.addSticker(shadowSticker);

                mStickerView.locked = false;
                mStickerView.invalidate();
            }

        } else if (requestCode == 1023 && data != null) {
            Bitmap b = null;

            // position selects a drawable from AssetIds.stickers. A missing extra falls back to
            // the first entry.
            b = BitmapFactory.decodeResource(getResources(), AssetIds.stickers[data.getIntExtra("position", 0)]);

            mStickerView.locked = false;
            mStickerView.invalidate();
            mStickerView.addSticker(new StickerBitmap(b));
        } else if (requestCode == CROP_MUSIC && data != null) {
            fromRingdroid = false;

            // The extra is a plain file path; loadDuration runs here and again inside playAudio.
            audioPath = data.getStringExtra("audiopath");
            System.out.println("Path" + audioPath);
            Uri audio = Uri.fromFile(new File(data.getStringExtra("audiopath")));

            loadDuration(audio);
            hasAudio = true;

            playAudio(audioPath);
        } else if (requestCode == GET_MUSIC && data != null) {
            fromRingdroid = false;
            // hasAudio is not set here; it becomes true only when the trimming screen returns
            // under VOICE_RECORDING.
            Uri songUri = data.getData();
            loadDuration(songUri);
            // The content Uri is resolved to a file path, because the trimming screen receives it
            // through the "sssss" extra.
            String pth = PathUtils.getPath(this, songUri);

            Log.e("Break Aoo", pth);
            Intent intent = new Intent(AddAudio.this, RingdroidEditActivity.class);
            intent.putExtra("sssss", pth);
            startActivityForResult(intent, VOICE_RECORDING);
            System.out.println("Path" + pth);


        } else if (requestCode == VOICE_RECORDING && data != null) {

            hasAudio = true;
            fromRingdroid = true;
            audioPath = data.getStringExtra("audop");
            Log.i(TAG, "onActivityResult: " + data.getDataString());
            Log.i(TAG, "onActivityResult: " + audioPath);
            // The returned "audop" path is parsed as a Uri for the duration lookup and for
            // playback.
            Uri audio = Uri.parse(audioPath);
            loadDuration(audio);

            playAudio(audioPath);
        }

    }

    /**
     * Releases the old player, then prepares a new one synchronously. If prepare fails, the
     * IOException is only logged, start then throws IllegalStateException, and an "Audio Failed"
     * toast appears.
     */
    private void playAudio(String selectedPath) {
        if (player != null) player.release();
        player = new MediaPlayer();
        final String mediaFileAudio = selectedPath;
        try {
            player.setDataSource(this, Uri.parse(mediaFileAudio));
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            player.start();
        } catch (IllegalStateException err) {
            err.printStackTrace();
            Toast.makeText(getApplicationContext(), "Audio Failed", Toast.LENGTH_SHORT).show();
        }
        // The duration is read from the audioPath field, not from selectedPath; every shown caller
        // passes audioPath.
        loadDuration(Uri.fromFile(new File(audioPath)));

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                play_btns.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Reads the container's duration metadata in milliseconds; if that metadata is missing,
     * durationStr is null and parseInt throws NumberFormatException.
     */
    public void loadDuration(Uri data) {

        Log.i(TAG, "m2280a: " + data.toString());
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, data);
        String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        voice_duration = (float) Integer.parseInt(durationStr);
        System.out.println("voice_duration.........111  " + voice_duration);
    }

    /**
     * Registers the ad listener whenever an interstitial exists, then shows the ad if it has
     * loaded; otherwise it opens the next screen immediately.
     */
    public static void proceedAfterAd(final AddAudio activity) {
        if (MainActivity.interstitialAd != null)
            MainActivity.interstitialAd.setAdListener(new AudioAdListener(activity));

        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded())
            MainActivity.interstitialAd.show();
        else
            activity.openNextScreen();
    }

    /**
     * Static entry points that take the activity, which gives listener classes outside it a way to
     * reach the private showUnsupportedDialog and openNextScreen.
     */
    public static void notifyNotSupported(AddAudio activity) {
        activity.showUnsupportedDialog();
    }

    public static void continueAfterAd(AddAudio activity) {
        activity.openNextScreen();
    }

    /**
     * 1 opens sharing for outPath, 2 opens the text editor and 3 opens the sticker picker; any
     * other value starts nothing, but the zoom transition is still applied.
     */
    private void openNextScreen() {
        switch (menu) {
            case 1:
                Intent SandS = new Intent(getApplicationContext(), ShareActivity.class);
                SandS.putExtra("share_path", outPath);
                SandS.putExtra("delete", false);
                startActivity(SandS);
                break;
            case 2:

                Intent intent = new Intent(getApplication(), AddText.class);
                startActivityForResult(intent, TXT);
                break;
            case 3:

                Intent intent1 = new Intent(getApplication(), StickerActivity2.class);
                intent1.putExtra("activity", 3);
                startActivityForResult(intent1, 1023);
        }
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    private void showUnsupportedDialog() {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    public int menu;


    /**
     * Read here only by onDestroy, which dismisses its dialog if it is showing.
     */
    public ProgressHud progressHud;

    private void showVoiceRecordingDialog() {
        Dialog dialog = new Dialog(this);
        if (dialog.getWindow() != null) {
            // requestFeature has to come before setContentView, which is why the title is removed
            // first.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(R.layout.voice_dialog);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.vaniAnimation;
        TextView startButton = dialog.findViewById(R.id.start_button);
        TextView cancelButton = dialog.findViewById(R.id.cancel_button);
        // Binds the timerValue field to this dialog's timer view, which mUpdateTimer updates while
        // recording.
        timerValue = dialog.findViewById(R.id.timer);
        startButton.setOnClickListener(new RecordToggleClickListener(this, startButton, dialog));
        cancelButton.setOnClickListener(new StopPlaybackClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismisses a visible progress dialog before the activity goes away, so its window is not
        // leaked.
        if (progressHud != null) {
            Dialog dialog = progressHud.progressDialog;
            if (dialog != null && dialog.isShowing()) progressHud.dismiss();
        }
        // Frees the native player resources when the activity is destroyed.
        if (player != null) player.release();
        super.onDestroy();
    }

    // updates the recording timer and samples the amplitude every 100 ms
    public Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            long elapsed = 0;
            if (startTime >= 0) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
            }
            // Example: 75,340 ms elapsed gives minutes 1, seconds 15 and tenths 3, shown as
            // "1:15:3".
            int minutes = (int) (elapsed / 60000);
            int seconds = (int) (elapsed / 1000) % 60;
            int tenths = (int) (elapsed / 100) % 10;
            // Stores only the seconds within the current minute, so the 75-second example leaves
            // 15 here.
            voice_duration = seconds;
            timerValue.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds)) + ":" + tenths);
            if (recorder != null) {
                amplitudes[amplitudeIndex] = recorder.getMaxAmplitude();
                if (amplitudeIndex >= amplitudes.length - 1) {
                    amplitudeIndex = 0;
                } else {
                    amplitudeIndex++;
                }
            }
            // Reposts itself every 100 ms until stopRecording removes the callback.
            timerHandler.postDelayed(mUpdateTimer, 100);
        }
    };

    /**
     * stop throws RuntimeException if the recorder received no data, for example after a very
     * short recording; the catch still releases it. The timer is removed in both cases.
     */
    public static void stopRecording(AddAudio activity) {
        try {
            if (activity.recorder != null) {
                activity.recorder.stop();
                activity.recorder.release();
                activity.recorder = null;
            }
        } catch (RuntimeException stopException) {
            // the recorder was not in a state that can be stopped
            activity.recorder.release();
            activity.recorder = null;
        }
        activity.timerHandler.removeCallbacks(activity.mUpdateTimer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so after a pick the clip started by playAudio is
        // reset here and played again from the start.
        if (audioPath != null) {
            player.reset();
            try {
                player.setDataSource(audioPath);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            play_btns.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onPause() {

        // Resets the player so playback halts while the activity is hidden; onResume reloads
        // audioPath.
        if (player != null) {
            player.reset();
            player.stop();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first, and then playback is halted if it is still running.
        super.onBackPressed();

        if (player != null && player.isPlaying()) {
            player.reset();
            player.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the request made with code 1; the results are only logged, and the voice button
        // checks permissions again on its own.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    }
                    int recordAudioResult = grantResults[1];
                    System.out.println("Permission Denied");
                }
                return;
            }
        }
    }
}
