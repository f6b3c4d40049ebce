/*
 * Drives the share screen through Robolectric on real media files that the machine's ffmpeg
 * renders into external storage. It checks playback, GIF display, temp-file cleanup, share
 * intents, the delete confirmation and home/back navigation. Before each test, setUp grants
 * storage permissions and renders a one-second 64x64 clip. share() then starts the screen on a
 * path with a delete flag and idles 100 ms so work posted during startup runs. Tests press views
 * through TestHost.click, which idles a second after each click, and read started intents, toasts,
 * dialogs and results from Robolectric's shadows.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.hdvideos.xplayer.videoplayer.R;

import app.media.callbacks.ShareNativeAdBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The share screen, started as AppGallery (delete = true) and the makers
 * (delete = false) start it, on an .mp4 and a .gif that Debian's ffmpeg makes, and on a missing file.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The single Robolectric application. Permissions are granted on it, and it is the context for
     * every intent built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File video;

    @Before
    public void setUp() throws Exception {
        // Grant runs before the clip is written. It also clears FileProvider's cached roots, so
        // content Uris resolve against this test's external storage rather than an earlier one.
        TestHost.grant(app);
        // The extra option goes to the output side of the command, forcing the clip's pixel
        // format.
        video = ffmpeg("video_editor/my_video/clip.mp4", "-pix_fmt", "yuv420p");
    }

    /**
     * Renders one second of ffmpeg's lavfi test pattern at 64x64 and 5 fps, so 5 frames, into name
     * under external storage. ffmpeg picks the container from the extension, so ".gif" needs no
     * further options. -y overwrites a file left by an earlier test.
     */
    private static File ffmpeg(String name, String... options) throws IOException, InterruptedException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        ProcessBuilder command = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=5");
        // Options are appended after the input, before the output path, so they apply to the
        // output file.
        command.command().addAll(Arrays.asList(options));
        command.command().add(file.getPath());
        // inheritIO sends ffmpeg's error lines to the test output. Any nonzero exit fails the test
        // here, before the file is used.
        assertEquals(0, command.inheritIO().start().waitFor());
        return file;
    }

    private ShareActivity share(File file, boolean delete) {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("share_path", file.getPath()).putExtra("delete", delete);
        // setup() runs create, start, resume and visible. The 100 ms idle then lets the screen's
        // posted callbacks, such as playback start, run before the assertions.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TestHost.idle(100);
        return activity;
    }

    @Test
    public void videoPlaysPausesSeeksAndOpensFullView() throws Exception {
        ShareActivity share = share(video, false);
        // The shadow records the path given to the VideoView and the listeners the screen
        // installed, so the test can read the first and fire the second.
        ShadowVideoView player = shadowOf(share.videoView);
        assertEquals(video.getPath(), player.getVideoPath());
        assertTrue(share.videoView.isPlaying());
        assertEquals(View.INVISIBLE, share.gifView.getVisibility());
        // Ads are on (the host has a network): the stand-in is asked for a native ad and serves none.
        assertEquals(View.VISIBLE, share.halfAd.getVisibility());
        assertEquals(0, share.adPlaceholder.getChildCount());
        // an ad that a real SDK serves fills every asset view it has
        new ShareNativeAdBinder(share).onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
            @Override public String getHeadline() { return "Headline"; }
            @Override public String getBody() { return "Body"; }
            @Override public String getCallToAction() { return "Install"; }
            @Override public NativeAd.Image getIcon() { return null; }
            @Override public String getPrice() { return "Free"; }
            @Override public Double getStarRating() { return 4.5; }
            @Override public String getStore() { return "Store"; }
            @Override public String getAdvertiser() { return "Advertiser"; }
        });
        assertEquals("Body", ((TextView) share.adPlaceholder.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Free", ((TextView) share.adPlaceholder.findViewById(R.id.ad_price)).getText().toString());

        // Setting a 1000 ms duration and firing the prepared listener is what a real player does
        // once loaded. The seek bar's maximum must then follow the duration, giving 1000.
        player.setDuration(1000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(1000, share.seekBar.getMax());

        // The small button pauses; pausing must bring the large play button back, and that button
        // resumes.
        TestHost.click(share.smallPlayButton);
        assertFalse(share.videoView.isPlaying());
        assertEquals(View.VISIBLE, share.playButton.getVisibility());
        TestHost.click(share.playButton);
        assertTrue(share.videoView.isPlaying());

        // Progress at 400 must drop to 0 on completion, and the play button must reappear for a
        // replay.
        share.seekBar.setProgress(400);
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(0, share.seekBar.getProgress());
        assertEquals(View.VISIBLE, share.playButton.getVisibility());

        // The full-view button hands the same path to VideoActivity under the "videopath" extra.
        TestHost.click(share.fullViewButton);
        Intent full = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(video.getPath(), full.getStringExtra("videopath"));
    }

    @Test
    public void gifShowsWithoutSeekControls() throws Exception {
        // No extra options, so ffmpeg writes an animated GIF from the same five frames.
        ShareActivity share = share(ffmpeg("video_editor/creations/anim.gif"), false);
        assertEquals(View.VISIBLE, share.gifView.getVisibility());
        assertTrue(share.gifView.getDrawable() instanceof GifDrawable);
        // A GIF has no timeline, so the seek row must be GONE rather than only hidden.
        assertEquals(View.GONE, share.seekLayout.getVisibility());
    }

    @Test
    public void aTempFileIsRemovedWhenTheScreenCloses() {
        // The renamed file starts with "temp_". The screen is built without a "delete" extra and
        // destroyed at once, and the file must not survive the destroy.
        File temp = new File(video.getParent(), "temp_clip.mp4");
        assertTrue(video.renameTo(temp));
        Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("share_path", temp.getPath())).setup().destroy();
        assertFalse(temp.exists());
    }

    @Test
    public void missingFileSaysSo() {
        // The path is never created, so the screen must report it with a toast.
        share(new File(video.getParentFile(), "gone.mp4"), false);
        assertEquals("File not Exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonsSendTheFileOrSayTheAppIsMissing() {
        // Only this package is installed, so its button must send straight to it, while the other
        // named app stays absent.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        ShareActivity share = share(video, false);

        TestHost.click(share.whatsappButton);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream must be a content Uri from the app's FileProvider authority, not a file path,
        // and must still end in the clip's relative path.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.galrito.moviemaker.photo_audio_album.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("video_editor/my_video/clip.mp4"));

        TestHost.click(share.facebookButton);
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        // When the target app is missing, a toast replaces the intent, so nothing is started.
        assertNull(shadowOf(share).getNextStartedActivity());

        // Both buttons wrap a send in a chooser. The inner intent must carry the same content Uri
        // the direct share used.
        for (View button : new View[]{share.mailButton, share.moreButton}) {
            TestHost.click(button);
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri, inner.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void deleteYesRemovesFileAndReportsIt() {
        // With delete = true, the delete button opens a confirmation dialog instead of going home.
        ShareActivity share = share(video, true);
        TestHost.click(share.findViewById(R.id.delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(video.exists());
        assertTrue(share.isFinishing());
        // The caller learns of the deletion through result code 101 and a "deleted" extra of true.
        assertEquals(101, shadowOf(share).getResultCode());
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("deleted", false));
    }

    @Test
    public void deleteNoKeepsFile() {
        ShareActivity share = share(video, true);
        TestHost.click(share.findViewById(R.id.delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" only dismisses the dialog: the file stays and the screen keeps running.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());
        assertFalse(share.isFinishing());
    }

    @Test
    public void withoutDeleteTheButtonGoesHomeAndBackCloses() {
        // With delete = false, the same button starts MainActivity with CLEAR_TOP, so screens
        // above it are dropped.
        ShareActivity share = share(video, false);
        TestHost.click(share.findViewById(R.id.delete));
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masking isolates the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The back path reads this static ad, so it is given a fresh, never-loaded instance and
        // cleared again afterwards so the static does not carry into another test.
        MainActivity.interstitialAd = new InterstitialAd(app);
        share.onBackPressed();
        assertTrue(share.isFinishing());
        MainActivity.interstitialAd = null;
    }
}
