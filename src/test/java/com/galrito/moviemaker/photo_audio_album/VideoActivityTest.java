/*
 * Drives the full-view video player through the share screen. A one-second clip is generated with
 * the ffmpeg command-line tool into the photo_video folder, and ShareActivity is opened on it. The
 * test then checks that the full-view button starts a player on that path that plays and closes on
 * completion. A second test only builds CheckActivity and checks that it shows its layout.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The full-view player that the share screen opens, and CheckActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFullViewPlaysTheVideoAndClosesWhenItEnds() throws Exception {
        TestHost.grant(app);
        File video = new File(Environment.getExternalStorageDirectory(), "video_editor/photo_video/clip.mp4");
        video.getParentFile().mkdirs();
        // The ffmpeg binary must be on the PATH of the machine running the tests, and any nonzero
        // exit code fails the test before an activity is built. One second at rate 5 gives five
        // 64x64 frames, a real MP4 file the player can be pointed at.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=64x64:rate=5", "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start().waitFor());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("share_path", video.getPath()).putExtra("delete", false)).setup().get();
        TestHost.click(share.fullViewButton);

        VideoActivity full = TestHost.nextActivity(share);
        ShadowVideoView player = shadowOf(full.videoView);
        assertEquals(video.getPath(), player.getVideoPath());
        assertTrue(full.videoView.isPlaying());
        assertFalse(full.isFinishing());
        // The shadow VideoView never reaches the end on its own, so the completion listener is
        // called directly with a null player, and the test passes only if the listener ignores
        // that argument.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(full.isFinishing());
    }

    @Test
    public void checkActivityShowsItsLayout() {
        // Registered in the manifest; nothing in the app starts it.
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
        // Exactly one child under the content root means a single layout was inflated into it.
        assertEquals(1, ((ViewGroup) check.findViewById(android.R.id.content)).getChildCount());
        assertFalse(check.isFinishing());
    }
}
