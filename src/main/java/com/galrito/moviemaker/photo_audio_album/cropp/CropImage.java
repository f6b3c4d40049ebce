/*
 * Shows the photo with one crop frame and cuts that region from the decoded bitmap on Save.
 * onCreate decodes the file, places a centred frame and adds it to cropImageView's list. save
 * reads the first frame back and rounds it to pixels. It hands the cut and the file write to
 * startBackgroundJob, and finish is posted back through handler.
 */
package com.galrito.moviemaker.photo_audio_album.cropp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.home.media.tools.progress.CropRect;
import app.media.callbacks.imaging.ImageWriter;
import app.progress.LifecycleHost;

import com.hdvideos.xplayer.videoplayer.R;

/**
 * Crops the photo at the "image-path" extra with one frame of the aspectX:aspectY ratio. Save
 * writes the crop over that file and returns its path; delete returns "delete"=true; Back returns
 * nothing.
 */
public class CropImage extends LifecycleHost {
    /**
     * Set on the first Save and never cleared, since a successful save ends the activity; repeat
     * taps return at once.
     */
    public boolean busy;
    public String imagePath;
    public Bitmap bitmap;
    public CropImageView cropImageView;
    /**
     * Made with the activity, on the thread that creates it, so work posted to it runs on that
     * thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        imagePath = getIntent().getStringExtra("image-path");
        // Either aspect missing or zero leaves the frame without a fixed ratio.
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        bitmap = BitmapFactory.decodeFile(imagePath);
        cropImageView = findViewById(R.id.crop_view);
        cropImageView.setImageBitmapResetBase(bitmap, true);

        // The largest frame of the requested ratio, at 80% of the photo, centred.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean fixedRatio = aspectX != 0 && aspectY != 0;
        float cropWidth = width * .8f;
        float cropHeight = height * .8f;
        if (fixedRatio) {
            // Example: a 1000 by 800 photo at 16:9 starts at 800 by 640; height becomes min(640,
            // 450) = 450 and width 450 * 16 / 9 = 800, placed from (100, 175) to (900, 625).
            cropHeight = Math.min(cropHeight, cropWidth * aspectY / aspectX);
            cropWidth = cropHeight * aspectX / aspectY;
        }
        RectF crop = new RectF((width - cropWidth) / 2, (height - cropHeight) / 2, (width + cropWidth) / 2, (height + cropHeight) / 2);
        CropRect cropRect = new CropRect(cropImageView);
        cropRect.setup(cropImageView.getUnrotatedMatrix(), new Rect(0, 0, width, height), crop, fixedRatio);
        cropRect.selected = true;
        cropImageView.cropRects.add(cropRect);
        // Redraws so the new frame shows at once.
        cropImageView.invalidate();

        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.crop_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("delete", true));
                finish();
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void save() {
        if (busy) {
            return;
        }
        busy = true;
        RectF f = cropImageView.cropRects.get(0).cropRect;
        // Rounded to whole pixels because createBitmap takes integer bounds.
        final Rect r = new Rect(Math.round(f.left), Math.round(f.top), Math.round(f.right), Math.round(f.bottom));
        Runnable job = new Runnable() {
            @Override
            public void run() {
                ImageWriter.write(imagePath, Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()));
                // setResult and finish run through handler rather than from the job itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
                        finish();
                    }
                });
            }
        };
        startBackgroundJob(this, null, getString(R.string.crop_saving), job, handler);
    }
}
