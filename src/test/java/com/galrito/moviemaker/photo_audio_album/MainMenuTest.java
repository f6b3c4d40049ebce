/*
 * Tests the home screen's buttons under Robolectric. menu builds MainActivity, granting storage
 * first when asked, and tap clicks a view and returns the activity it started, or null.
 * pickRotatedPhoto feeds a pick result into the menu to open AddAudio. The last two tests use that
 * screen to check the shown bitmap and the sticker picker's round trip.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.AssetIds;
import com.galrito.moviemaker.photo_audio_album.appgallery.Creations;
import com.galrito.moviemaker.photo_audio_album.custom_galry_multiple.GalleryActivity;
import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;
import com.hdvideos.xplayer.videoplayer.R;
import com.xiaopo.veteranapps.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The main menu, a picked photo to AddAudio, and the sticker picker from AddAudio. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private MainActivity menu(boolean granted) {
        if (granted) TestHost.grant(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent tap(MainActivity main, int id) {
        TestHost.click(main.findViewById(id));
        // getNextStartedActivity consumes the intent, so each tap sees only what its own click
        // started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachButtonActsWhenItsAnimationEnds() {
        // Called for its media provider setup; its result is not used.
        TestHost.media();
        MainActivity main = menu(true);

        Intent pick = tap(main, R.id.photo_video);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Intent video = tap(main, R.id.videoMaker);
        assertEquals(GalleryActivity.class.getName(), video.getComponent().getClassName());
        // The video and GIF buttons open the same gallery but set AssetIds.outputMode to 1 and 2
        // respectively.
        assertEquals(1, AssetIds.outputMode);
        Intent gif = tap(main, R.id.gif_maker);
        assertEquals(GalleryActivity.class.getName(), gif.getComponent().getClassName());
        assertEquals(2, AssetIds.outputMode);
        assertEquals(Creations.class.getName(), tap(main, R.id.creations).getComponent().getClassName());
        // The rate button opens the store page for the app's package id.
        assertEquals("market://details?id=com.hdvideos.xplayer.videoplayer", tap(main, R.id.rateLayout).getDataString());
        Intent share = tap(main, R.id.layoutHomeVideoShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent whose text ends with the share link string.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(main.getString(R.string.share_app_lin)));
        Intent privacy = tap(main, R.id.privacyPolicyLay);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.privacy_policy_link), privacy.getDataString());
    }

    @Test
    public void withoutPermissionsTheFirstFourAskAgain() {
        MainActivity main = menu(false);
        // Clearing the queue and keeping the previous request for each button lets each pass show
        // that this click, not an earlier one, asked for permission again.
        for (int id : new int[] {R.id.photo_video, R.id.videoMaker, R.id.gif_maker, R.id.creations}) {
            shadowOf(main).clearNextStartedActivities();
            ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
            Intent started = tap(main, id);
            // An intent without a component still passes, so only an explicit screen start fails
            // the check.
            assertTrue(started == null || started.getComponent() == null);
            assertNotSame(before, shadowOf(main).getLastRequestedPermission());
        }
    }

    /** Picks a 640x480 photo whose EXIF says "rotate 90" and returns the AddAudio it opens. */
    private AddAudio pickRotatedPhoto() throws Exception {
        TestHost.MediaProvider media = TestHost.media();
        File photo = TestHost.photos(media, "Camera", 1, 640, 480).get(0);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Orientation 6 is the EXIF value for a 90 degree clockwise turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        MainActivity main = menu(true);
        Intent pick = tap(main, R.id.photo_video);
        // The pick result carries the photo's content uri, as a gallery would return it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media.uri(photo)));
        TestHost.idle(100);
        return TestHost.nextActivity(main);
    }

    @Test
    public void aPickedRotatedPhotoOpensAddAudioShowingIt() throws Exception {
        AddAudio addAudio = pickRotatedPhoto();
        // selectedBitmap is static, and the menu passes the decoded photo to AddAudio through it.
        assertNotNull(MainActivity.selectedBitmap);
        // turned upright: 640x480 becomes 480x640
        assertEquals(480, MainActivity.selectedBitmap.getWidth());
        assertEquals(640, MainActivity.selectedBitmap.getHeight());
        ImageView photoView = addAudio.findViewById(R.id.photoview);
        // assertSame requires AddAudio to show that very bitmap, not a copy.
        assertSame(MainActivity.selectedBitmap, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
    }

    @Test
    public void aStickerTapReturnsItsPosition() throws Exception {
        AddAudio addAudio = pickRotatedPhoto();
        TestHost.click(addAudio.findViewById(R.id.addsticker));
        StickerActivity2 picker = TestHost.nextActivity(addAudio);
        RecyclerView grid = picker.findViewById(R.id.stickers_recycler);
        // The grid has one cell per entry of AssetIds.stickers.
        assertEquals(AssetIds.stickers.length, grid.getAdapter().getItemCount());

        TestHost.tapItem(grid, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker answers with the tapped index under position; -1 would mean the extra is
        // missing.
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
        // Feeding the result back must add exactly one sticker to AddAudio's StickerView.
        TestHost.returnResult(addAudio, picker);
        StickerView stickers = addAudio.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.stickers.size());
    }
}
