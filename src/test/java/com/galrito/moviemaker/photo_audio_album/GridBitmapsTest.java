/*
 * Tests the grid that orders the picked photos before the slideshow. setUp writes four 64x48
 * photos, sets AssetIds.outputMode to 1 and builds the grid with their paths. The done helper
 * presses Done and reads back the ClipItem paths handed to PreviewActivity. The tests drag to
 * reorder, switch the scale mode, and feed crop results back through the request that the crop
 * icon starts.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrito.moviemaker.photo_audio_album.cropp.CropImage;
import com.hdvideos.xplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.callbacks.AssetIds;
import app.media.callbacks.clip.ClipItem;

/**
 * The photo grid. The gallery's own test covers MainActivity -> Video maker -> gallery -> Next; these tests
 * start the grid with the Intent the gallery builds (extra "values" with the picked paths).
 */
@RunWith(RobolectricTestRunner.class)
public class GridBitmapsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<String> paths = new ArrayList<>();
    private ActivityController<GridBitmaps_Activity> controller;
    /**
     * The controller is kept alongside the activity so a test can drive the lifecycle later.
     */
    private GridBitmaps_Activity grid;

    @Before
    public void setUp() throws Exception {
        TestHost.grant(app);
        for (File photo : TestHost.photos(TestHost.media(), "DCIM", 4, 64, 48)) paths.add(photo.getPath());
        // Mode 1 is the value the menu's video maker button sets.
        AssetIds.outputMode = 1;
        controller = Robolectric.buildActivity(GridBitmaps_Activity.class,
                new Intent(app, GridBitmaps_Activity.class).putStringArrayListExtra("values", paths)).setup();
        grid = controller.get();
        TestHost.idle(100);
    }

    private void touch(int action, View cell) {
        // Uses down time 0 and the cell's centre as the point. The event goes straight to the
        // grid, so the grid does its own hit test.
        grid.dynamicGrid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
    }

    /** Done: the paths of the ClipItems PreviewActivity is opened with. */
    private List<String> done() {
        // Done must start PreviewActivity, and the order of the ClipItems under values mirrors the
        // grid's order.
        TestHost.click(grid.doneLabel);
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<String> order = new ArrayList<>();
        for (ClipItem clip : preview.<ClipItem>getParcelableArrayListExtra("values")) order.add(clip.path);
        return order;
    }

    @Test
    public void aLongPressAndADragReorderThePhotosThatDoneHandsOnEvenAfterLeavingAndComingBack() {
        // Four photos in three columns make one row of three and one cell below it.
        assertEquals(3, grid.dynamicGrid.getNumColumns());
        assertEquals(4, grid.dynamicGrid.getChildCount());
        // Holding the down for a second on cell 0 passes the long-press timeout and puts the grid
        // in edit mode.
        touch(MotionEvent.ACTION_DOWN, grid.dynamicGrid.getChildAt(0));
        TestHost.idle(1000);
        assertTrue(grid.dynamicGrid.editMode);
        // Moving onto cell 2 and releasing there drops photo 0 into slot 2, shifting photos 1 and
        // 2 up to give 1, 2, 0, 3.
        touch(MotionEvent.ACTION_MOVE, grid.dynamicGrid.getChildAt(2));
        TestHost.idle(500);
        touch(MotionEvent.ACTION_UP, grid.dynamicGrid.getChildAt(2));
        TestHost.idle(500);
        controller.pause().stop().restart().start().resume(); // Home, then back: the order stays
        assertEquals(List.of(paths.get(1), paths.get(2), paths.get(0), paths.get(3)), done());
        assertTrue(grid.isFinishing());
    }

    private void assertScale(ImageView.ScaleType type, Button selected, Button other) {
        // Checks cell 0's image and the two button backgrounds, whose colours mark which mode is
        // on.
        ImageView cell = grid.dynamicGrid.getChildAt(0).findViewById(R.id.item_img);
        assertEquals(type, cell.getScaleType());
        assertEquals(app.getColor(R.color.gifgrid_selected), ((GradientDrawable) selected.getBackground()).getColor().getDefaultColor());
        assertEquals(app.getColor(R.color.gifgrid_unselected), ((GradientDrawable) other.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void scaledAndOriginalSetTheScaleModeAndBackLeaves() {
        TestHost.click(grid.scaledButton);
        // Scaled is mode 0 and crops to fill the cell; Original is mode 1 and fits the whole
        // photo.
        assertEquals(0, GridBitmaps_Activity.scaleMode);
        assertScale(ImageView.ScaleType.CENTER_CROP, grid.scaledButton, grid.originalButton);
        TestHost.click(grid.originalButton);
        assertEquals(1, GridBitmaps_Activity.scaleMode);
        assertScale(ImageView.ScaleType.FIT_CENTER, grid.originalButton, grid.scaledButton);
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }

    /** Taps the crop icon of cell position and returns the CropImage request. */
    private Intent crop(int position) {
        // The view with id grid_delete_img starts CropImage for request 3, passing tempPhotoFile's
        // path as image-path.
        grid.dynamicGrid.getChildAt(position).findViewById(R.id.grid_delete_img).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(3, crop.requestCode);
        assertEquals(grid.tempPhotoFile.getPath(), crop.intent.getStringExtra("image-path"));
        return crop.intent;
    }

    @Test
    public void theCropResultReplacesThePhotoAndItsDeleteResultRemovesIt() {
        Intent crop = crop(1);
        // A RESULT_OK carrying image-path replaces item 1 with a new file under
        // video_editor/.crop_images.
        shadowOf(grid).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", crop.getStringExtra("image-path")));
        TestHost.idle(100);
        String cropped = grid.items.get(1).path;
        assertTrue(cropped, cropped.contains("video_editor/.crop_images/image") && new File(cropped).exists());

        // A result carrying delete true removes item 2, leaving three cells in the order 0,
        // cropped, 3.
        shadowOf(grid).receiveResult(crop(2), Activity.RESULT_OK, new Intent().putExtra("delete", true));
        TestHost.idle(100);
        assertEquals(3, grid.dynamicGrid.getAdapter().getCount());
        assertEquals(List.of(paths.get(0), cropped, paths.get(3)), done());
    }

    @Test
    public void aPhotoGoneFromStorageIsNotCropped() {
        // The file is removed before the tap, so nothing starts and a toast shows instead.
        assertTrue(new File(paths.get(1)).delete());
        grid.dynamicGrid.getChildAt(1).findViewById(R.id.grid_delete_img).performClick();
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("Photo could not be opened", ShadowToast.getTextOfLatestToast());
    }
}
