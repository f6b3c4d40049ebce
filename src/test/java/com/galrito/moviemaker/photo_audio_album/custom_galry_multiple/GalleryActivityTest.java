/*
 * Tests the multi-pick gallery reached from MainActivity's video maker and GIF maker buttons.
 * setUp puts two photos in a Trip album and three in a Pets album through TestHost's media
 * provider. open() clicks a menu button and returns the GalleryActivity it starts. Picks go from
 * the photo grid into the HListView strip. The counter text "Next(n)" also works as the Next
 * button, whose Intent carries the picks as "values". The tests cover albums keyed by folder,
 * cursor closing on album switches, the ten-pick cap and which activity Next opens in each mode.
 */
package com.galrito.moviemaker.photo_audio_album.custom_galry_multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.TestHost;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;
import com.galrito.moviemaker.photo_audio_album.hlistview.widget.HListView;
import com.hdvideos.xplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The gallery, from the main menu's Video maker and GIF maker buttons. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private List<File> trip;
    private List<File> pets;
    private TestHost.MediaProvider media;

    @Before
    public void setUp() throws Exception {
        TestHost.grant(RuntimeEnvironment.getApplication());
        media = TestHost.media();
        trip = TestHost.photos(media, "Trip", 2, 64, 48);
        pets = TestHost.photos(media, "Pets", 3, 64, 48);
    }

    private GalleryActivity open(int menuButton) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(menuButton));
        return TestHost.nextActivity(main);
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter with no view to reuse,
     * and the position doubles as the id; the 100 ms idle lets posted work run.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestHost.idle(100);
    }

    private static String counter(GalleryActivity gallery) {
        return ((TextView) gallery.findViewById(R.id.textview_photo_counter)).getText().toString();
    }

    @Test
    public void picksGoToTheStripAndNextOpensThePhotoGrid() throws Exception {
        GalleryActivity gallery = open(R.id.videoMaker);
        ListView albums = gallery.findViewById(R.id.listViewImage);
        GridView photos = gallery.findViewById(R.id.gridGallery);
        HListView strip = gallery.findViewById(R.id.hListView1);
        assertEquals(2, albums.getAdapter().getCount());
        // Pets holds three photos against Trip's two, so the grid starts on Pets.
        assertEquals(pets.size(), photos.getAdapter().getCount()); // the biggest album is preselected

        // Album order is not assumed; Trip's index is chosen from the helper's bucket name.
        tapItem(albums, "Trip".equals(gallery.galleryHelper.albums.get(0).bucketName) ? 0 : 1);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(trip.get(0).getParent(), new File(gallery.galleryHelper.photoPaths.get(0)).getParent());
        tapItem(photos, 0);
        tapItem(photos, 1);
        // Two distinct taps give the counter Next(2) and put two thumbnails in the strip.
        assertEquals("Next(2)", counter(gallery));
        assertEquals(2, strip.itemsLayout.getChildCount());
        // a volume key leaves the gallery and its picks as they are
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(gallery.isFinishing());

        // Clicking the first strip thumbnail drops that pick, leaving the second photo, which is
        // why the Intent later holds only photoPaths.get(1).
        strip.itemsLayout.getChildAt(0).performClick();
        assertEquals("Next(1)", counter(gallery));
        assertEquals(1, strip.itemsLayout.getChildCount());

        TestHost.click(gallery.findViewById(R.id.textview_photo_counter));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GridBitmaps_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(gallery.galleryHelper.photoPaths.get(1)), next.getStringArrayListExtra("values"));
    }

    @Test
    public void foldersOfOneNameAreTwoAlbumsAndAlbumTapsCloseTheirQueries() throws Exception {
        // A second folder also named Trip, under Old; three albums means albums are split by
        // folder, not merged by bucket name.
        File oldTrip = TestHost.photos(media, "Old/Trip", 1, 64, 48).get(0);
        GalleryActivity gallery = open(R.id.videoMaker);
        ListView albums = gallery.findViewById(R.id.listViewImage);
        assertEquals(3, albums.getAdapter().getCount());
        int old = 0;
        while (!oldTrip.getPath().equals(gallery.galleryHelper.albums.get(old).coverPath)) old++;

        // Open cursors are counted before the taps, and two taps on one album must leave the count
        // unchanged, so every query an album tap opens is closed again.
        long open = media.cursors.stream().filter(c -> !c.isClosed()).count();
        tapItem(albums, old);
        tapItem(albums, old);
        assertEquals(Arrays.asList(oldTrip.getPath()), gallery.galleryHelper.photoPaths);
        assertEquals(open, media.cursors.stream().filter(c -> !c.isClosed()).count());
    }

    @Test
    public void nextNeedsAPickTheStripStopsAtTenAndGifModeOpensGifMaker() throws Exception {
        GalleryActivity gallery = open(R.id.gif_maker);
        GridView photos = gallery.findViewById(R.id.gridGallery);
        shadowOf(gallery).clearNextStartedActivities();
        TestHost.click(gallery.findViewById(R.id.textview_photo_counter));
        // With no picks, Next only shows a toast and starts nothing.
        assertEquals("select atLeast one image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Eleven taps cycling over photos 0, 1 and 2 pick the same photos again and again, so
        // repeats are allowed; the eleventh tap is refused with the toast, and the counter stays
        // at 10.
        for (int i = 0; i < 11; i++) tapItem(photos, i % 3);
        assertEquals("Maximum 10 photos can be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("Next(10)", counter(gallery));

        TestHost.click(gallery.findViewById(R.id.textview_photo_counter));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GifMaker.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getStringArrayListExtra("values").size());
        // In GIF mode the values keep tap order, so the first is photo 0, the first one tapped.
        assertEquals(gallery.galleryHelper.photoPaths.get(0), next.getStringArrayListExtra("values").get(0));
    }
}
