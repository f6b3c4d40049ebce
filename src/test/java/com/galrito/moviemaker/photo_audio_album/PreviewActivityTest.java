/*
 * Drives the slideshow screen under Robolectric. open writes photos, builds PreviewActivity with
 * their ClipItems and waits for the first frame. setUp grants permissions, fixes reported media
 * durations at 2000 ms and records every MediaPlayer created, so playing can count live players.
 * Once deviceClock pauses the choreographer, play and runUntil move time in small steps so
 * animations and the frame saver run as they would on a device. PlaybackState is static and
 * outlives an activity, so setUp and tearDown both reset it.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.AssetIds;
import app.media.callbacks.TextColorAdapter;
import app.media.callbacks.clip.ClipItem;
import app.media.playback.PlaybackState;
import app.shadow.ColorFragment;
import app.sticker.items.TextSticker;

import com.hdvideos.xplayer.videoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The slideshow screen. PreviewActivity is started with the Intent the grid's Done builds
 * (GridBitmaps_Activity.openNextScreen: the ClipItems under "values"); the grid's own test covers
 * the hops MainActivity -> gallery -> grid -> Done.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestHost.MediaProvider media;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.grant(app);
        // READ_PHONE_STATE is granted separately because the music list's phone-state handling is
        // exercised below.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        media = TestHost.media();
        TestHost.mediaDuration(2000);
        // The listener sees every player Robolectric creates, whichever screen creates it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PlaybackState.hasAudio = false;
        PlaybackState.audioPath = null;
    }

    /** How many of the players made since the list was last cleared are playing. */
    private long playing() {
        // Counts over every player recorded, so players that have stopped drop out of the count.
        return players.stream().filter(MediaPlayer::isPlaying).count();
    }

    @After
    public void tearDown() {
        // Removes the missing-ffmpeg test's path so it cannot reach later tests in the same JVM.
        System.clearProperty("ffmpeg.binary");
        PlaybackState.hasAudio = false;
        PlaybackState.audioPath = null;
    }

    private PreviewActivity open(int photos) throws Exception {
        ArrayList<ClipItem> items = new ArrayList<>();
        for (File f : TestHost.photos(media, "Camera", photos, 160, 120)) {
            // Each ClipItem gets its list index, file name, absolute path and true.
            items.add(new ClipItem(items.size(), f.getName(), f.getAbsolutePath(), true));
        }
        Intent intent = new Intent(app, PreviewActivity.class).putParcelableArrayListExtra("values", items);
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // the first photo is posted from onCreate
        TestHost.idleUntil(() -> a.frameIndex > 0, 5000);
        return a;
    }

    /** From here on a running animation waits for the clock instead of moving it (panels slide up before). */
    private static void deviceClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets ms pass in 50 ms steps (one long idle would run each animation frame at its end). */
    private static void play(long ms) {
        for (long t = 0; t < ms; t += 50) TestHost.idle(50);
    }

    /** A device's clock: 111 ms steps, so the frame saver keeps about the 9 frames a second ffmpeg reads. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 90 s of wall time. The 2 ms sleep on each pass leaves time for work
        // running off the main looper.
        for (long end = System.currentTimeMillis() + 90000; !done.getAsBoolean(); Thread.sleep(2)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached");
            ShadowSystemClock.advanceBy(Duration.ofMillis(111));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // Only a down at (1, 1) is sent, so the replay button must act on it without an up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Picks the first bundled track in the music list the music panel opens. */
    private File pickBundledTrack(PreviewActivity a) throws Exception {
        TestHost.click(a.musicMenuIcon);
        TestHost.click(a.galleryMusicButton);
        Default_music_list_activity list = TestHost.nextActivity(a);
        // The path where the chosen bundled track is expected; the tests check its length and its
        // removal.
        File track = new File(Environment.getExternalStorageDirectory(), "video_editor/Sounds/default.m4a");
        // Registered before the row is clicked so the track reports 2000 ms.
        TestHost.metadataDuration(Uri.fromFile(track).toString(), 2000);
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        TestHost.returnResult(a, list);
        return track;
    }

    @Test
    public void slideshowPlaysEachPhotoForTheBarsSecondsThenReplays() throws Exception {
        PreviewActivity a = open(2);
        TestHost.click(a.durationMenuIcon);
        // The duration panel must be showing before its bar is set.
        assertEquals(View.VISIBLE, a.titleLayout.getVisibility());
        deviceClock();
        a.durationSeekBar.setProgress(0f);
        // progress 0 = 1 s a photo: both photos are done after about 4.5 s (2 s a photo: 7 s)
        play(3500);
        // At 3.5 s the second photo is still running, so replay is not shown yet.
        assertEquals(View.GONE, a.replayButton.getVisibility());
        play(2500);
        // After 6 s both photos have shown, so frameIndex stops at 2 and replay appears.
        assertEquals(2, a.frameIndex);
        assertEquals(View.VISIBLE, a.replayButton.getVisibility());

        // Replay hides itself and restarts from the first photo, so frameIndex is back at 1 within
        // 300 ms; after a full run it shows again.
        touch(a.replayButton);
        assertEquals(View.GONE, a.replayButton.getVisibility());
        play(300);
        assertEquals(1, a.frameIndex);
        play(6000);
        assertEquals(View.VISIBLE, a.replayButton.getVisibility());
    }

    @Test
    public void transitionPickPlaysTheNextPhotoWithIt() throws Exception {
        PreviewActivity a = open(2);
        TestHost.click(a.animsMenuIcon);
        assertEquals(View.VISIBLE, a.themesLayout.getVisibility());
        assertEquals(8, a.themeAdapter.getItemCount());
        deviceClock();
        // Lets 300 ms of the first photo's Random transition pass.
        play(300);
        // Random never turns a photo about the x axis
        assertEquals(0f, a.previewImage1.getRotationX(), 0f);

        // Scrolled into view first so the holder at position 6 is bound for tapItem.
        a.themesRecycler.scrollToPosition(6);
        TestHost.tapItem(a.themesRecycler, 6);
        // Position 6 is Flip, which turns the next photo about the x axis.
        assertEquals("Flip", a.currentTransition);
        play(300);
        assertEquals(1, a.frameIndex);
        // The Flip pick takes effect on the next photo, seen as a non-zero x rotation.
        assertNotEquals(0f, a.previewImage1.getRotationX(), 0f);
        // the photo leaves through FlipOutYListener: FlipOutY on the back image
        play(4000);
        assertNotEquals(0f, a.previewBackImage.getRotationY(), 0f);
    }

    @Test
    public void panelsSetBackgroundFrameAndSticker() throws Exception {
        PreviewActivity a = open(1);
        TestHost.click(a.bgsMenuIcon);
        assertEquals(View.VISIBLE, a.bgLayout.getVisibility());
        a.bgsRecycler.getLayoutManager().findViewByPosition(1).findViewById(R.id.effect).performClick();
        // Background position 1 sets backgroundImage's background from AssetIds.backgrounds[1],
        // checked through the resource id it was made from.
        assertEquals(AssetIds.backgrounds[1], shadowOf(a.backgroundImage.getBackground()).getCreatedFromResId());

        TestHost.click(a.framesMenuIcon);
        assertEquals(View.VISIBLE, a.framesLayout.getVisibility());
        // Opening the frames panel hides the background panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.bgLayout.getVisibility());
        a.framesRecycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.effect).performClick();
        assertNotNull(a.frameImage.getDrawable());

        // A sticker cell adds its sticker straight to stickerView, without opening the picker.
        a.stickersRecycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.effect).performClick();
        assertEquals(1, a.stickerView.stickers.size());
    }

    @Test
    public void stickerMenuAddsThePickedSticker() throws Exception {
        PreviewActivity a = open(1);
        TestHost.click(a.stickersMenuIcon);
        StickerActivity2 picker = TestHost.nextActivity(a);
        // Tapping cell 1 of the picker must add one sticker once its result returns.
        TestHost.tapItem(picker.recyclerView, 1);
        assertTrue(picker.isFinishing());
        TestHost.returnResult(a, picker);
        assertEquals(1, a.stickerView.stickers.size());
    }

    @Test
    public void textMenuAddsTheTextWithItsColours() throws Exception {
        PreviewActivity a = open(1);
        TestHost.click(a.textMenuIcon);
        AddText editor = TestHost.nextActivity(a);
        // changeTextField is static, so it is read on AddText rather than on the editor instance.
        AddText.changeTextField.setText("Hi");
        editor.viewPager.setCurrentItem(1);
        TestHost.idle(500);
        ColorFragment colours = null;
        for (Object f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof ColorFragment) colours = (ColorFragment) f;
        }
        RecyclerView primary = colours.primaryList;
        ((TextColorAdapter.TextColorViewHolder) primary.findViewHolderForAdapterPosition(2)).background.performClick();
        TestHost.click(editor.findViewById(R.id.next));
        TestHost.returnResult(a, editor);

        // Expects one TextSticker whose text carries the editor's spans.
        assertEquals(1, a.stickerView.stickers.size());
        TextSticker sticker = (TextSticker) a.stickerView.stickers.get(0);
        assertEquals("Hi", sticker.text.toString());
        // the Color tab's spans reach the sticker
        assertEquals(2, ((Spanned) sticker.text).getSpans(0, 2, ForegroundColorSpan.class).length);
    }

    @Test
    public void musicBundledTrackPhoneStateSongPickerAndVoiceCancel() throws Exception {
        PreviewActivity a = open(2);
        File track = pickBundledTrack(a);
        // The copy must have content, and the same path becomes PlaybackState.audioPath.
        assertTrue(track.length() > 0);
        assertEquals(track.getAbsolutePath(), PlaybackState.audioPath);
        assertTrue(PlaybackState.hasAudio);
        assertTrue(a.player.isPlaying());
        // Exactly one of all the players made so far is playing.
        assertEquals(1, playing());

        // a phone call while the list is open stops its preview and empties it
        TestHost.click(a.galleryMusicButton);
        Default_music_list_activity list = TestHost.nextActivity(a);
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(rows.getAdapter().getCount() > 0);
        list.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        TestHost.idle(100);
        assertEquals(0, rows.getAdapter().getCount());
        // Both the adapter and the drawn rows are empty.
        assertEquals(0, rows.getChildCount());

        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.m4a");
        song.getParentFile().mkdirs();
        // Copies the first ringtone asset to Music/song.m4a, then registers it with the media
        // provider.
        try (InputStream in = app.getAssets().open("ringtone/" + app.getAssets().list("ringtone")[0]);
             OutputStream out = Files.newOutputStream(song.toPath())) {
            in.transferTo(out);
        }
        Uri uri = media.add(song);
        TestHost.metadataDuration(uri.toString(), 2000);
        TestHost.click(a.songsButton);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Cleared so playing counts only the players made after the song pick.
        players.clear();
        // -1 is Activity.RESULT_OK, and the content uri must resolve back to the file's absolute
        // path.
        shadowOf(a).receiveResult(picker, -1, new Intent().setData(uri));
        assertEquals(song.getAbsolutePath(), PlaybackState.audioPath);
        assertTrue(a.player.isPlaying());
        assertEquals(1, playing());

        // a voice recording cancelled keeps the song
        TestHost.click(a.voiceMusicButton);
        Dialog voice = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.start_button).performClick();
        voice.findViewById(R.id.cancel_button).performClick();
        assertFalse(a.isRecording);
        assertFalse(voice.isShowing());
        assertEquals(song.getAbsolutePath(), PlaybackState.audioPath);
    }

    @Test
    public void createVideoWritesMp4WithTheVoiceAndOpensShare() throws Exception {
        PreviewActivity a = open(2);
        TestHost.click(a.musicMenuIcon);
        TestHost.click(a.voiceMusicButton);
        Dialog voice = ShadowDialog.getLatestDialog();
        TextView record = voice.findViewById(R.id.start_button);
        record.performClick();
        assertTrue(a.isRecording);
        // Puts a recording file at the path the activity records to, then registers a 2000 ms
        // duration for it.
        File recorded = TestHost.recording(a.recordingPath, 2);
        TestHost.metadataDuration(Uri.fromFile(recorded).toString(), 2000);
        // A second click on the same button stops the recording and closes the dialog.
        record.performClick();
        assertFalse(voice.isShowing());
        // the recording is the slideshow's audio, and a stop before the first tick stops the timer too
        assertEquals(recorded.getAbsolutePath(), PlaybackState.audioPath);
        assertFalse(a.mainHandler.hasCallbacks(a.recordTickRunnable) || a.recordHandler.hasCallbacks(a.recordTickRunnable));
        deviceClock();
        a.durationSeekBar.setProgress(0f);

        a.createVideoButton.performClick();
        // Waits until the export starts ShareActivity, with the video path under share_path.
        runUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra("share_path"));
        assertTrue(a.isFinishing());
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(video)) {
            // The header read must return all eight bytes.
            assertEquals(8, in.read(head));
        }
        // Bytes 4 to 7 of an MP4 file hold the type of its first box, ftyp.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        // Needs ffprobe on the PATH; it prints one codec_type per stream, and the output is split
        // on whitespace below.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                video.getAbsolutePath()).start();
        List<String> streams = new ArrayList<>(List.of(new String(probe.getInputStream().readAllBytes()).trim().split("\\s+")));
        assertTrue(streams.toString(), streams.contains("video") && streams.contains("audio"));
    }

    @Test
    public void missingFfmpegShowsTheDialogAndYesCloses() throws Exception {
        // A path with no binary behind it makes the screen show its dialog by the time open
        // returns.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        PreviewActivity a = open(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backStopsSlideshowAndPlayerAndClearsAudio() throws Exception {
        PreviewActivity a = open(2);
        File track = pickBundledTrack(a);
        assertTrue(a.player.isPlaying());
        // Back must stop the player, clear the audio state, delete the copied track and drop the
        // pending frame callback.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertFalse(a.player.isPlaying());
        assertFalse(PlaybackState.hasAudio);
        // After Back, audioPath is an empty string, not the null that setUp sets.
        assertEquals("", PlaybackState.audioPath);
        assertFalse(track.exists());
        assertFalse(a.mainHandler.hasCallbacks(a.frameThread));
    }

    @Test
    @Config(shadows = TestHost.BusyMicrophone.class)
    public void aBusyMicrophoneShowsTheFailureAndRecordsNothing() throws Exception {
        PreviewActivity a = open(1);
        TestHost.click(a.musicMenuIcon);
        TestHost.click(a.voiceMusicButton);
        TextView record = ShadowDialog.getLatestDialog().findViewById(R.id.start_button);
        record.performClick();
        assertFalse(a.isRecording);
        // After the failure, the button falls back to its record label.
        assertEquals(a.getString(R.string.record), record.getText().toString());
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
    }
}
