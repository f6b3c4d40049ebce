/*
 * Checks the saved-creations gallery. setUp writes zero-filled 64-byte files into two of the three
 * folders under video_editor, so the tabs expect counts of 2, 0 and 1. Creations is reached from
 * MainActivity, and each of its buttons opens AppGallery on one tab. show() waits for the
 * gallery's listing to hide its progress view before anything is counted. The second test also
 * taps a file, checks that ShareActivity is started exactly once with delete enabled, and then
 * feeds back a "deleted" result to see the list reload.
 */
package com.galrito.moviemaker.photo_audio_album.appgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.galrito.moviemaker.photo_audio_album.TestHost;
import com.hdvideos.xplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Creations from the main menu, and AppGallery's three folders. */
@RunWith(RobolectricTestRunner.class)
public class AppGalleryTest {
    private File photoVideo;

    @Before
    public void setUp() throws Exception {
        TestHost.grant(RuntimeEnvironment.getApplication());
        TestHost.media();
        File root = new File(Environment.getExternalStorageDirectory(), "video_editor");
        // No gif folder is created here, so the Gifs tab lists a folder that does not exist and
        // must show its empty state.
        for (String name : new String[] {"my_video/slide1.mp4", "my_video/slide2.mp4", "photo_video/photo1.mp4"}) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
        }
        // Kept so the share Intent's path can be compared with it and the file deleted later.
        photoVideo = new File(root, "photo_video/photo1.mp4");
    }

    private Creations openCreations() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.creations));
        return TestHost.nextActivity(main);
    }

    /** Taps a tab (or, with tab 0, nothing) and waits until its folder is listed. */
    private static void show(AppGallery gallery, int tab) throws Exception {
        if (tab != 0) TestHost.click(gallery.findViewById(tab));
        // The progress view turning INVISIBLE marks the end of the listing; the wait is capped at
        // 5000 ms, and the extra 100 ms lets the adapter update land.
        TestHost.idleUntil(() -> gallery.mProgress.getVisibility() == View.INVISIBLE, 5000);
        TestHost.idle(100);
    }

    @Test
    public void creationsOpensAppGalleryOnTheChosenTab() throws Exception {
        Creations creations = openCreations();
        String[] titles = {"Slide Videos", "Gifs", "Photo Videos"};
        int[] tabs = {R.id.video, R.id.gif_maker, R.id.photo};
        for (int i = 0; i < 3; i++) {
            TestHost.click(creations.findViewById(tabs[i]));
            AppGallery gallery = TestHost.nextActivity(creations);
            show(gallery, 0);
            assertEquals(titles[i], gallery.titleText.getText().toString());
            // Indexed by tab: two slide videos, no gifs, one photo video, matching the files
            // written in setUp.
            assertEquals(new int[] {2, 0, 1}[i], gallery.recyclerView.getAdapter().getItemCount());
        }
    }

    @Test
    public void tabsListTheirFoldersAndATapOpensShareOnce() throws Exception {
        Creations creations = openCreations();
        TestHost.click(creations.findViewById(R.id.video));
        AppGallery gallery = TestHost.nextActivity(creations);
        show(gallery, 0);
        assertEquals(2, gallery.filePaths.size());
        assertEquals(View.GONE, gallery.noImages.getVisibility());

        show(gallery, R.id.gif_maker); // a tab with no files
        assertEquals(0, gallery.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.noImages.getVisibility());
        // An empty folder both shows the noImages view and raises this toast.
        assertEquals("No Saved Videos", ShadowToast.getTextOfLatestToast());

        show(gallery, R.id.photo);
        assertEquals(View.GONE, gallery.noImages.getVisibility());
        assertEquals(1, gallery.recyclerView.getAdapter().getItemCount());

        // Earlier starts are cleared so the next call sees only the tap's Intent, and the
        // assertNull below proves that the tap started nothing else.
        shadowOf(gallery).clearNextStartedActivities();
        TestHost.tapItem(gallery.recyclerView, 0);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("delete", false));
        assertEquals(photoVideo.getAbsolutePath(), share.getStringExtra("share_path"));
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The file is removed before the result arrives, so the reload that the "deleted" result
        // triggers finds the photo folder empty; the result goes back under request code 101.
        photoVideo.delete();
        shadowOf(gallery).receiveResult(share, 101, new Intent().putExtra("deleted", true));
        // Tab 0 clicks nothing; it only waits for the reload started by the result.
        show(gallery, 0);
        assertEquals(0, gallery.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.noImages.getVisibility());
    }
}
