/*
 * Runs the AddAudio screen under Robolectric, with a fresh activity for each test built from a
 * 200x100 blue photo placed in MainActivity's static fields. It drives each way the screen gets
 * sound: a bundled track from the music list, a song picked and then cut in RingdroidEditActivity,
 * and a voice recorded in its dialog. Saving goes through the ffmpeg stub, which runs the
 * machine's ffmpeg, so tests wait with idleUntil for the share screen and then check the written
 * video with the machine's ffprobe. The static fields and the ffmpeg.binary property outlive a
 * test, so setUp and tearDown reset them.
 */
package com.galrito.moviemaker.photo_audio_album.singleImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.galrito.moviemaker.photo_audio_album.Default_music_list_activity;
import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.galrito.moviemaker.photo_audio_album.StickerActivity2;
import com.galrito.moviemaker.photo_audio_album.TestHost;
import com.galrito.moviemaker.photo_audio_album.audiocut.RingdroidEditActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.hdvideos.xplayer.videoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.sticker.items.StickerBitmap;
import app.sticker.items.TextSticker;
import app.ui.audio.AudioMergeCommand;
import app.ui.progress.ProgressHud;

/**
 * MainActivity -> Photo -> a picked photo opens AddAudio with MainActivity.selectedBitmap set
 * (the gallery helper's test covers that hop); these tests start AddAudio with selectedBitmap set as
 * MainActivity.onActivityResult sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAudioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity under test, built again before every test so no view or player state carries
     * over.
     */
    private AddAudio audio;

    @Before
    public void setUp() {
        TestHost.grant(app);
        TestHost.mediaDuration(4000);
        // A 2:1 photo, so the square capture frame must fit a photo that is not square.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // AddAudio shows the bitmap it finds in this static field, so the field must be set before
        // buildActivity, and each setUp replaces the previous test's photo.
        MainActivity.selectedBitmap = photo;
        // The stub InterstitialAd never loads, so the app goes on without an ad; one test sets
        // this to null to cover the case where no ad object exists yet.
        MainActivity.interstitialAd = new InterstitialAd(app);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when the test starts.
        audio = Robolectric.buildActivity(AddAudio.class).setup().get();
        TestHost.idle(100);
        // Clearing here means the first getNextStartedActivity in a test returns the intent that
        // the test itself caused.
        shadowOf(audio).clearNextStartedActivities(); // its permission request
    }

    @After
    public void tearDown() {
        // One test points the stub at a missing program. FFmpeg.binary() reads this property on
        // every call, so clearing it is enough for later tests to reach the machine's ffmpeg
        // again, with no reset of the static instance.
        System.clearProperty("ffmpeg.binary");
    }

    /**
     * Makes the parent folders first and overwrites any existing file, so tests that reuse
     * Music/song.m4a do not fail on a file left by an earlier test.
     */
    private File copyAsset(String asset, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open(asset)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    /** Opens the music panel and picks the first bundled track from the music list. */
    private void pickBundledTrack() throws Exception {
        TestHost.click(audio.findViewById(R.id.addvoice));
        // The panel holding gall must be open before gall is clicked, so a panel that failed to
        // open is caught here rather than as a missed click.
        assertEquals(View.VISIBLE, audio.anim_linear.getVisibility());
        TestHost.click(audio.gall);
        Default_music_list_activity list = TestHost.nextActivity(audio);
        ListView rows = list.listView;
        assertEquals(3, rows.getAdapter().getCount());
        // Picking a row writes the track into video_editor/Sounds; it gets a 4000 ms duration in
        // advance so the player and the save read a known length.
        File track = new File(Environment.getExternalStorageDirectory(), "video_editor/Sounds/default.m4a");
        TestHost.metadataDuration(Uri.fromFile(track).toString(), 4000);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.music_play).performClick(); // previews the track
        assertTrue(list.mediaPlayer.isPlaying());
        rows.performItemClick(row, 0, 0);
        assertEquals(11, shadowOf(list).getResultCode());
        TestHost.returnResult(audio, list);
        assertEquals(track.getPath(), audio.audioPath);
        // The file must hold data, AddAudio must mark that it has audio, and its player must
        // already be playing the track.
        assertTrue(track.length() > 0 && audio.hasAudio && audio.player.isPlaying());
    }

    /**
     * Idles one second so the click's posted work, and any dialog or toast it raises, are in
     * place; long ffmpeg runs are waited on separately with idleUntil.
     */
    private void save() {
        audio.findViewById(R.id.save).performClick();
        TestHost.idle(1000);
    }

    @Test
    public void showsThePhotoOverItsBlurInAScreenWideSquare() {
        assertEquals(MainActivity.selectedBitmap, ((BitmapDrawable) audio.singlePhoto.getDrawable()).getBitmap());
        // The blur is a scaled copy of the 200x100 photo: 60x30 is 0.3 of each side, and the
        // capture view is a square as wide as the screen.
        Bitmap blur = ((BitmapDrawable) audio.blurImage.getDrawable()).getBitmap();
        assertEquals(60, blur.getWidth());
        assertEquals(30, blur.getHeight());
        int width = audio.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, audio.capture.getWidth());
        assertEquals(width, audio.capture.getHeight());
    }

    @Test
    public void aBundledTrackPlaysAndThePlayButtonReplaysIt() throws Exception {
        pickBundledTrack();
        android.media.MediaPlayer first = audio.player;
        // Forced visible so the button can take the click. Afterwards AddAudio must hold a new
        // player object that is playing, with the button hidden again.
        audio.play_btns.setVisibility(View.VISIBLE);
        TestHost.click(audio.play_btns);
        assertTrue(audio.player != first && audio.player.isPlaying());
        assertEquals(View.INVISIBLE, audio.play_btns.getVisibility());
    }

    @Test
    public void aPickedSongIsCutAndTheCutIsSavedAsAVideoWithProgress() throws Exception {
        // songs_btn must open the system content picker for any audio type.
        TestHost.click(audio.songs_btn);
        Intent picker = shadowOf(audio).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        File song = copyAsset("ringtone/tone_440.m4a", new File(Environment.getExternalStorageDirectory(), "Music/song.m4a"));
        // AddAudio resolves the picked Uri to the file path, which the cutter's inputPath check
        // below shows. Both the Uri and the path get 4000 ms, because either one may be read.
        Uri songUri = TestHost.media().add(song);
        TestHost.metadataDuration(songUri.toString(), 4000);
        TestHost.metadataDuration(song.getPath(), 4000);
        shadowOf(audio).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(songUri));

        RingdroidEditActivity cut = TestHost.nextActivity(audio);
        assertEquals(song.getPath(), cut.inputPath);
        // The 4.0 s shown comes from the 4000 ms duration set above.
        assertEquals("Length: 4.0 s", ((TextView) cut.findViewById(R.id.cut_length)).getText().toString());
        // With the 4000 ms song, bars at 1000 and 3000 give the 2 s cut that trimmedDuration and
        // ffprobe confirm below.
        cut.startBar.setProgress(1000);
        cut.endBar.setProgress(3000);
        cut.saveButton.performClick();
        // The cut is made by ffmpeg in the background; the test waits up to 20 s for the cutter to
        // finish itself.
        TestHost.idleUntil(cut::isFinishing, 20000);
        // The cutter returns the cut file's path in the extra audop.
        String cutPath = shadowOf(cut).getResultIntent().getStringExtra("audop");
        assertEquals(2f, RingdroidEditActivity.trimmedDuration, 0.001f);
        assertEquals(2.0, probeDuration(cutPath), 0.1);
        // ffmpeg wrote a real file, but Robolectric's media players know a duration only once it
        // is set, so the cut gets 2000 ms both by path and by file Uri.
        TestHost.metadataDuration(cutPath, 2000);
        TestHost.metadataDuration(Uri.fromFile(new File(cutPath)).toString(), 2000);
        TestHost.returnResult(audio, cut);
        assertTrue(audio.fromRingdroid && audio.hasAudio);
        assertEquals(cutPath, audio.audioPath);

        save();
        // The save reads 2 s from the cut, not the 4 s of the original song.
        assertEquals(2f, audio.voice_duration, 0.001f);
        TestHost.idleUntil(() -> shadowOf(audio).peekNextStartedActivity() != null, 30000);
        Intent share = shadowOf(audio).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(audio.outPath, share.getStringExtra("share_path"));
        // Because the default passed here is true, a false result proves that AddAudio put false
        // in the intent.
        assertFalse(share.getBooleanExtra("delete", true));
        assertTrue(audio.outPath.contains("/video_editor/photo_video/audio_video_"));
        // The image that was handed to ffmpeg is left on disk at .image_input/0.jpg.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "video_editor/.image_input/0.jpg").exists());
        // probe prints one codec type per line, so this means exactly one video stream followed by
        // one audio stream.
        assertEquals("video\naudio", probe(audio.outPath, "stream=codec_type"));
        // The audio is the 2 s cut (ffmpeg 5's -shortest lets the looped image run on a little).
        assertEquals(2.0, Double.parseDouble(probe(audio.outPath, "stream=duration", "-select_streams", "a")), 0.1);
        // ffmpeg's "time=" lines moved the bar; the HUD is gone once the video is made.
        assertTrue(((ProgressBar) audio.progressHud.progressDialog.determinateView).getProgress() > 0);
        assertFalse(audio.progressHud.progressDialog.isShowing());
    }

    /**
     * Runs the machine's ffprobe with csv=p=0, which prints only the values, one line per entry,
     * and returns the trimmed output. Extra options follow the path. stdout is read to the end
     * before waitFor, so the process cannot stall on a full pipe. An empty result makes the
     * parseDouble in the callers throw.
     */
    private static String probe(String path, String entries, String... options) throws Exception {
        ProcessBuilder command = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path);
        command.command().addAll(java.util.Arrays.asList(options));
        Process process = command.start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }

    private static double probeDuration(String path) throws Exception {
        // The container's duration in seconds; for the 2 s cut this is about 2.0.
        return Double.parseDouble(probe(path, "format=duration"));
    }

    @Test
    public void aVoiceIsRecordedWithTheTimerAndOpensTheCutWhoseBackReturnsNothing() throws Exception {
        TestHost.click(audio.voice_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The start_button in the record dialog both starts and stops a recording.
        TextView record = dialog.findViewById(R.id.start_button);
        record.performClick();
        assertTrue(audio.isRecording);
        assertEquals(audio.getString(R.string.stop), record.getText().toString());
        TestHost.idle(1500);
        // 1.5 s of idling falls within the second second, so the timer must read 0:01:; the
        // message argument prints the actual text if the check fails.
        assertTrue(audio.timerValue.getText().toString(), audio.timerValue.getText().toString().startsWith("0:01:"));
        // The recording file is given content and a 2000 ms duration before stopping, because
        // stopping hands that file to the cutter.
        TestHost.recording(audio.audioFile.getPath(), 2);
        TestHost.metadataDuration(audio.audioFile.getPath(), 2000);
        TestHost.click(record);
        assertFalse(audio.isRecording || dialog.isShowing());
        assertEquals(audio.audioFile.getPath(), audio.audioPath);

        RingdroidEditActivity cut = TestHost.nextActivity(audio);
        assertEquals(audio.audioPath, cut.inputPath);
        // Back finishes the cutter with RESULT_CANCELED and no data, so AddAudio has nothing to
        // apply.
        cut.onBackPressed();
        assertTrue(cut.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
        assertNull(shadowOf(cut).getResultIntent());
    }

    @Test
    public void cancelStopsTheRecordingAndDropsTheAudio() {
        TestHost.click(audio.voice_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestHost.click(dialog.findViewById(R.id.start_button));
        TestHost.click(dialog.findViewById(R.id.cancel_button));
        assertFalse(audio.isRecording || audio.hasAudio || dialog.isShowing());
        // Cancel puts the timer back to its zero text, which is formatted differently from the
        // running 0:01: form.
        assertEquals("00:00:00", audio.timerValue.getText().toString());
    }

    /** Taps the first cell of a RecyclerView as a finger does. */
    private static void tapFirstCell(androidx.recyclerview.widget.RecyclerView grid) {
        View cell = grid.getChildAt(0);
        // getLeft and getTop are relative to the grid, which is the frame that dispatchTouchEvent
        // expects, so the tap lands at the cell's centre. The cell must already be laid out.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point make a tap, which reaches the grid's
        // touch handling as a finger's would.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theTextAndStickerButtonsAddTheirResultToTheStickerView() throws Exception {
        TestHost.click(audio.findViewById(R.id.addMenuIDtext));
        AddText text = TestHost.nextActivity(audio);
        // AddText keeps these fields static. Hello is coloured red across all five characters so
        // the test can check that the span reaches the sticker.
        AddText.changeTextField.setText("Hello");
        SpannableString red = new SpannableString("Hello");
        red.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AddText.mainText.setText(red);
        TestHost.click(text.findViewById(R.id.next));
        TestHost.returnResult(audio, text);
        // The text sticker must keep the Spanned text itself, not a plain string, since its red
        // span is counted below.
        TextSticker sticker = (TextSticker) audio.mStickerView.stickers.get(0);
        assertEquals("Hello", sticker.text.toString());
        assertEquals(1, ((Spanned) sticker.text).getSpans(0, 5, ForegroundColorSpan.class).length);

        // With no ad object at all, the sticker button must still open the picker.
        MainActivity.interstitialAd = null; // none loaded yet
        TestHost.click(audio.findViewById(R.id.addsticker));
        StickerActivity2 stickers = TestHost.nextActivity(audio);
        // Idles so the grid lays out its first cell before tapFirstCell reads it.
        TestHost.idle(100);
        tapFirstCell(stickers.recyclerView);
        // Tapping a sticker finishes the picker, returning that sticker as its result.
        assertTrue(stickers.isFinishing());
        TestHost.returnResult(audio, stickers);
        // The bitmap sticker is added after the text sticker, so it sits at index 1.
        assertEquals(2, audio.mStickerView.stickers.size());
        assertTrue(audio.mStickerView.stickers.get(1) instanceof StickerBitmap);
    }

    @Test
    public void saveWithoutAudioAsksForIt() {
        // A device's MediaPlayer with no source reports duration 0; Robolectric's needs that said.
        DataSource none = DataSource.toDataSource("none");
        // MediaInfo(0, 0) gives a duration of 0 and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        // With this source set on AddAudio's player, the save reads a duration of 0.
        shadowOf(audio.player).doSetDataSource(none);
        save();
        assertEquals("Please Add Audio To Image", ShadowToast.getTextOfLatestToast());
        // The save stops at the toast: no share screen starts and outPath stays null.
        assertNull(shadowOf(audio).getNextStartedActivity());
        assertNull(audio.outPath);
    }

    @Test
    public void withoutAnFfmpegTheNotSupportedDialogShowsAndOkCloses() throws Exception {
        pickBundledTrack();
        // With this path the stub FFmpeg cannot start any program, so ffmpeg is reported as not
        // working.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        save();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(audio.getString(R.string.device_not_supported), shadowOf(dialog).getTitle().toString());
        TestHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The OK button of the not-supported dialog closes AddAudio itself.
        assertTrue(audio.isFinishing());
    }

    @Test
    @Config(shadows = TestHost.BusyMicrophone.class)
    public void aBusyMicrophoneShowsTheFailureAndRecordsNothing() {
        TestHost.click(audio.voice_btn);
        TextView record = ShadowDialog.getLatestDialog().findViewById(R.id.start_button);
        record.performClick();
        assertFalse(audio.isRecording);
        // A failed start leaves the button reading record, with isRecording false.
        assertEquals(audio.getString(R.string.record), record.getText().toString());
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheSoundsFolderGoneAPickIsRefusedAndSaveShowsTheFailure() throws Exception {
        pickBundledTrack();
        // A file takes the Sounds folder's place: the picked track is gone and none can be saved.
        File sounds = new File(audio.audioPath).getParentFile();
        // File.delete removes only an empty folder, so the folder is emptied first. The plain file
        // that then takes its name stops anything from being written under that path.
        for (File f : sounds.listFiles()) f.delete();
        assertTrue(sounds.delete() && sounds.createNewFile());
        TestHost.click(audio.gall);
        Default_music_list_activity list = TestHost.nextActivity(audio);
        shadowOf(list.listView).performItemClick(0);
        // The pick cannot copy the track, so the list stays open and shows a toast instead of
        // returning.
        assertFalse(list.isFinishing());
        assertEquals("Could not save the track", ShadowToast.getTextOfLatestToast());

        save();
        // The save fails in the background; the test waits up to 30 s for the toast with exactly
        // this text, then checks that the HUD closed.
        TestHost.idleUntil(() -> "Fail ".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(audio.progressHud.progressDialog.isShowing());
    }

    @Test
    public void aVideoStepThenItsMergeWithTheTrackLeaveNoProgressOpen() throws Exception {
        audio.audioPath = copyAsset("ringtone/tone_440.m4a", new File(Environment.getExternalStorageDirectory(), "Music/song.m4a")).getPath();
        // Sets the fields that a save sets: audioPath to a real tone, and path_audio to the first
        // step's output in the same folder.
        audio.path_audio = new File(new File(audio.audioPath).getParent(), "step.mp4").getPath();
        // lavfi's color source makes 1 s of 64x64 blue video with no input file; -y overwrites any
        // step.mp4 left from an earlier run.
        String[] video = {"-y", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=1", "-c:v", "mpeg4", audio.path_audio};
        // AddAudio's own ffmpeg runs the step, with AudioMergeCommand built from 1 and the command
        // handling its callbacks; the test then expects the second HUD and the share screen.
        audio.ffmpeg.execute(video, new AudioMergeCommand(audio, 1, video));
        TestHost.idleUntil(() -> audio.progressHud != null, 5000);
        // Kept so the test can check later that this HUD closed once another replaced it.
        ProgressHud first = audio.progressHud;
        TestHost.idleUntil(() -> shadowOf(audio).peekNextStartedActivity() != null, 30000);
        assertEquals(ShareActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        // A different HUD shows the merge opened its own; the output file must exist and both HUDs
        // must be closed.
        assertTrue(first != audio.progressHud && new File(audio.outPath).exists());
        assertFalse(first.progressDialog.isShowing() || audio.progressHud.progressDialog.isShowing());
    }
}
