/*
 * Exercises the crop screen opened from the first cell of the photo grid. setUp writes two 120x80
 * photos and starts GridBitmaps_Activity on them, and openCrop clicks the cell's icon and waits
 * for the crop view to load. One test drags the crop square to move it, drags its right edge to
 * shrink it and saves. It then checks that the written bitmap matches the rounded rectangle and
 * that the grid's first item now points into the crop folder. The other test checks the results
 * from delete and from back.
 */
package com.galrito.moviemaker.photo_audio_album.cropp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.TestHost;
import com.hdvideos.xplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.home.media.tools.progress.CropRect;

/**
 * The crop screen that a photo grid cell's icon opens. The grid is started with the
 * Intent the gallery builds (extra "values"), as the grid's own test does.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GridBitmaps_Activity grid;

    @Before
    public void setUp() throws Exception {
        TestHost.grant(app);
        ArrayList<String> paths = new ArrayList<>();
        // Two photos so that a delete still leaves a grid: 2 minus 1 gives the count of 1 asserted
        // later.
        for (File photo : TestHost.photos(TestHost.media(), "DCIM", 2, 120, 80)) paths.add(photo.getPath());
        grid = Robolectric.buildActivity(GridBitmaps_Activity.class,
                new Intent(app, GridBitmaps_Activity.class).putStringArrayListExtra("values", paths)).setup().get();
        TestHost.idle(100);
    }

    private CropImage openCrop() throws Exception {
        // Clicking grid_delete_img on the first cell is what starts CropImage, as the next line
        // expects.
        grid.dynamicGrid.getChildAt(0).findViewById(R.id.grid_delete_img).performClick();
        CropImage crop = TestHost.nextActivity(grid);
        // 500 ms lets the image and its crop rectangle be set up before cropRects is read.
        TestHost.idle(500);
        return crop;
    }

    /**
     * Sends down, move and up events 50 ms apart, moving only along x by dx, so any change in top
     * would mean the frame moved on its own.
     */
    private static void drag(CropImageView view, float x, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        TestHost.idle(500);
    }

    @Test
    public void theSquareIsMovedAndResizedAndSaveWritesItOverTheImagePath() throws Exception {
        CropImage crop = openCrop();
        CropRect frame = crop.cropImageView.cropRects.get(0);
        RectF start = new RectF(frame.cropRect);
        // The starting frame is a 64 by 64 square in image coordinates; the 0.5 tolerance absorbs
        // float rounding.
        assertEquals(64f, start.width(), 0.5f);
        assertEquals(64f, start.height(), 0.5f);

        Rect shown = frame.getDisplayRect();
        // Starting at the display rectangle's centre moves the whole frame: left grows while top
        // stays put.
        drag(crop.cropImageView, shown.centerX(), shown.centerY(), 40);
        assertTrue(frame.cropRect.left > start.left);
        assertEquals(start.top, frame.cropRect.top, 0.5f);

        shown = frame.getDisplayRect();
        // Grabbing the right edge and pulling 40 px left shrinks the frame, and the width below 60
        // with an equal height shows the square shape is kept while resizing.
        drag(crop.cropImageView, shown.right, shown.centerY(), -40);
        RectF resized = new RectF(frame.cropRect);
        assertTrue(resized.width() < 60f);
        assertEquals(resized.width(), resized.height(), 0.5f);

        TestHost.click(crop.findViewById(R.id.crop_save));
        // Saving finishes the activity only when the write is done, so the test waits up to 10 s.
        TestHost.idleUntil(crop::isFinishing, 10000);
        String path = grid.tempPhotoFile.getPath();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(path, shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The size comes from rounded edges. For example, left 30.4 and right 80.6 give 81 - 30 =
        // 51 px, not round(50.2) = 50.
        assertEquals(Math.round(resized.right) - Math.round(resized.left), saved.getWidth());
        assertEquals(Math.round(resized.bottom) - Math.round(resized.top), saved.getHeight());

        // Hands the crop's result code and Intent back to the grid.
        TestHost.returnResult(grid, crop);
        TestHost.idle(100);
        // The grid's first item now refers to the cropped copy under .crop_images instead of the
        // original photo.
        assertTrue(grid.items.get(0).path.contains("video_editor/.crop_images/"));
    }

    @Test
    public void deleteReturnsDeleteAndBackReturnsNothing() throws Exception {
        CropImage crop = openCrop();
        TestHost.click(crop.findViewById(R.id.crop_delete));
        assertTrue(shadowOf(crop).getResultIntent().getBooleanExtra("delete", false));
        TestHost.returnResult(grid, crop);
        TestHost.idle(100);
        // A "delete" result removes the cell, so two photos become one.
        assertEquals(1, grid.dynamicGrid.getAdapter().getCount());

        crop = openCrop();
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        // Back sets no result, which leaves RESULT_CANCELED and null data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getResultIntent());
    }
}
