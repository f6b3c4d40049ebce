/*
 * Covers GifMaker from its Intent to the written file. setUp writes three 160x120 photos, gives
 * MainActivity an interstitial ad object and resets the shared quality to HIGH, since both are
 * static fields that outlive a test. open() starts GifMaker with the "values" list and waits for
 * its frame thread to exist, and tearDown destroys every controller built. makeGif and create
 * drive the done button and the quality dialog. The finished GIF is read back with the JDK's
 * ImageIO to check its header, loop extension, frame count, delay, width and the sticker pixels
 * drawn on it.
 */
package com.galrito.moviemaker.photo_audio_album.gifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.galrito.moviemaker.photo_audio_album.MainActivity;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.galrito.moviemaker.photo_audio_album.StickerActivity2;
import com.galrito.moviemaker.photo_audio_album.TestHost;
import com.google.android.gms.ads.InterstitialAd;
import com.hdvideos.xplayer.videoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import app.media.callbacks.AssetIds;
import app.sticker.items.TextSticker;

/**
 * The GIF maker. The gallery's own test covers MainActivity -> GIF maker -> gallery -> Next; these tests start
 * GifMaker with the Intent the gallery builds (extra "values" with the picked paths).
 */
@RunWith(RobolectricTestRunner.class)
public class GifMakerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built is kept here so tearDown can destroy it and none outlives its test.
     */
    private final List<ActivityController<GifMaker>> controllers = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.grant(app);
        for (File photo : TestHost.checked(TestHost.photos(TestHost.media(), "DCIM", 3, 160, 120))) {
            paths.add(photo.getPath());
        }
        // Set before any activity opens; the sticker test later sets it to null to cover the case
        // with no ad.
        MainActivity.interstitialAd = new InterstitialAd(app);
        // Static, so a radio choice made in one test would otherwise carry into the next.
        AssetIds.quality = AssetIds.ImageQuality.HIGH;
    }

    @After
    public void tearDown() {
        for (ActivityController<GifMaker> controller : controllers) controller.destroy();
    }

    private GifMaker open() throws InterruptedException {
        ActivityController<GifMaker> controller = Robolectric.buildActivity(GifMaker.class,
                new Intent(app, GifMaker.class).putStringArrayListExtra("values", paths)).setup();
        controllers.add(controller);
        GifMaker maker = controller.get();
        // The frame thread appears only after loading, so waiting for it means the images are in
        // and the dialog is done.
        TestHost.idleUntil(() -> maker.frameThread != null, 10000);
        return maker;
    }

    @Test
    public void loadsThePhotosBehindADialogAndPlaysThemInALoopAtTheSpeedBarsDelay() throws Exception {
        // Two missing files are placed at positions 0 and 2 around the real photos; images still
        // holds 3, so unreadable paths are dropped rather than counted.
        paths.add(0, new File(app.getCacheDir(), "gone.jpg").getPath()); // unreadable paths are skipped
        paths.add(2, new File(app.getCacheDir(), "gone2.jpg").getPath());
        GifMaker maker = open();
        // The dialog was shown during loading and is no longer showing once loading has finished.
        assertTrue(ShadowDialog.getShownDialogs().contains(maker.progressDialog));
        assertFalse(maker.progressDialog.isShowing());
        assertEquals(3, maker.images.size());

        ((SeekBar) maker.findViewById(R.id.preview_gif_dialog_sb)).setProgress(100);
        // frame_rate takes the bar's raw progress, while the label for progress 100 reads "5 ", so
        // the label is not the raw value.
        assertEquals(100, maker.frame_rate);
        assertEquals("5 ", ((TextView) maker.findViewById(R.id.preview_gif_dialog_tv)).getText().toString());
        List<Integer> shown = new ArrayList<>();
        // Polls the shown bitmap and records each change of frame index; five changes with all
        // three indexes seen means the player steps through the photos and wraps around.
        TestHost.idleUntil(() -> {
            BitmapDrawable drawable = (BitmapDrawable) maker.mainImage.getDrawable();
            int index = drawable == null ? -1 : maker.images.indexOf(drawable.getBitmap());
            if (index >= 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != index)) shown.add(index);
            return shown.size() >= 5;
        }, 10000);
        assertTrue(shown.contains(0) && shown.contains(1) && shown.contains(2));

        // After a pause and resume, the old thread must end within 5 s and a new live one take
        // over, so only one thread draws frames.
        GifMaker.FrameThread before = maker.frameThread; // a pause and resume leave one player thread
        controllers.get(0).pause().resume();
        before.join(5000);
        assertFalse(before.isAlive());
        assertTrue(maker.frameThread.isAlive());
    }

    @Test
    public void textAndStickerResultsAreAddedToTheStickerView() throws Exception {
        GifMaker maker = open();
        maker.findViewById(R.id.text_add).performClick();
        ShadowActivity.IntentForResult text = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(AddText.class.getName(), text.intent.getComponent().getClassName());
        // AddText is built from the captured Intent so that its static mainText exists, and the
        // coloured text is then set on it directly.
        Robolectric.buildActivity(AddText.class, text.intent).setup();
        SpannableString hello = new SpannableString("Hello");
        hello.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, 0);
        AddText.mainText.setText(hello);
        // Only the boolean "text" comes back; the sticker's text is taken from AddText.mainText,
        // which is how the red span reaches the sticker.
        shadowOf(maker).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("text", true));
        assertEquals(1, maker.stickerView.stickers.size());
        Spanned added = (Spanned) ((TextSticker) maker.stickerView.stickers.get(0)).text; // with its colour
        assertEquals(Color.RED, added.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());

        // Clicking sticker_add with no ad must still start StickerActivity2.
        MainActivity.interstitialAd = null; // none loaded yet
        maker.findViewById(R.id.sticker_add).performClick();
        ShadowActivity.IntentForResult sticker = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(StickerActivity2.class.getName(), sticker.intent.getComponent().getClassName());
        // "position" 1 chooses a sticker, so the view now holds the text plus this one.
        shadowOf(maker).receiveResult(sticker.intent, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        assertEquals(2, maker.stickerView.stickers.size());
    }

    @Test
    public void doneOpensTheQualityDialogWhoseChoicesSetTheQualityAndCancelCloses() throws Exception {
        GifMaker maker = open();
        TestHost.click(maker.findViewById(R.id.done));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicked in this order, the radios give quality indexes 1, 2 and 0, that is (i + 1) % 3,
        // so radio0 maps to values()[0], the HIGH set in setUp.
        int[] radios = {R.id.radio1, R.id.radio2, R.id.radio0};
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(radios[i]).performClick();
            assertEquals(AssetIds.ImageQuality.values()[(i + 1) % 3], AssetIds.quality);
            assertEquals((i + 1) % 3, maker.qualityIndex);
        }
        TestHost.click(dialog.findViewById(R.id.quality_cancel));
        assertFalse(dialog.isShowing());
    }

    /** Makes a GIF with the speed bar at delayMs, the quality radio given and maybe sticker 0; returns the GIF ShareActivity opens on. */
    private File makeGif(int delayMs, int radio, boolean sticker) throws Exception {
        GifMaker maker = open();
        if (sticker) {
            maker.findViewById(R.id.sticker_add).performClick();
            // Position 0 is AssetIds.stickers[0], the bitmap the pixel check decodes later.
            shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("position", 0));
        }
        ((SeekBar) maker.findViewById(R.id.preview_gif_dialog_sb)).setProgress(delayMs);
        // The quality dialog has opened, a radio button is chosen and OK is pressed, which starts
        // the encoding.
        create(maker, radio);
        // The wait is up to 20 s for the ShareActivity Intent; peek leaves it queued so
        // nextActivity can take it below.
        TestHost.idleUntil(() -> shadowOf(maker).peekNextStartedActivity() != null, 20000);
        Intent share = shadowOf(maker).peekNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(maker.isFinishing());
        // Takes the queued Intent as the next started activity so it does not linger for later
        // checks.
        TestHost.nextActivity(maker);
        return new File(share.getStringExtra("share_path"));
    }

    private static void create(GifMaker maker, int radio) {
        TestHost.click(maker.findViewById(R.id.done));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        TestHost.click(dialog.findViewById(R.id.quality_ok));
    }

    @Test
    public void aGifThatCannotBeWrittenIsReportedAndNoShareScreenOpens() throws Exception {
        File creations = new File(android.os.Environment.getExternalStorageDirectory(), "video_editor/creations");
        creations.getParentFile().mkdirs();
        // A plain file standing where the creations folder belongs makes the GIF's output path
        // unusable.
        assertTrue(creations.createNewFile()); // a file in the folder's place
        GifMaker maker = open();
        create(maker, R.id.radio0);
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("The GIF could not be saved", ShadowToast.getTextOfLatestToast());
        // On failure the dialog is dismissed and the maker stays open for another try.
        assertFalse(maker.progressDialog.isShowing() || maker.isFinishing());
        assertNull(shadowOf(maker).peekNextStartedActivity());
    }

    private static ImageReader read(File gif) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        return reader;
    }

    @Test
    public void okWritesOneFrameAPhotoWithTheSpeedBarsDelayToCreations() throws Exception {
        // A speed-bar value of 500 ms should become a GIF delayTime of 50, because GIF delays
        // count hundredths of a second.
        File gif = makeGif(500, R.id.radio0, true);
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "video_editor/creations"), gif.getParentFile());
        byte[] bytes = Files.readAllBytes(gif.toPath());
        // The six-byte GIF89a header, the NETSCAPE2.0 application extension that makes the GIF
        // loop, and the 0x3B trailer byte at the end.
        assertEquals("GIF89a", new String(bytes, 0, 6, StandardCharsets.US_ASCII));
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("NETSCAPE2.0"));
        assertEquals(0x3B, bytes[bytes.length - 1]);
        ImageReader reader = read(gif);
        // One frame per readable photo: three.
        assertEquals(3, reader.getNumImages(true));
        for (int i = 0; i < 3; i++) {
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            assertEquals("50", ((IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
            // 320 is twice the 160-pixel photo width at HIGH quality.
            assertEquals(320, reader.getWidth(i));
        }
        // the sticker (96 px, shown centred at 160 px) is drawn over the frame
        Bitmap sticker = BitmapFactory.decodeResource(app.getResources(), AssetIds.stickers[0]);
        // A 96-px sticker centred on frame column 160 puts its column 48 there; its row 12 is the
        // row compared with frame row 100.
        int expected = sticker.getPixel(48, 12), actual = reader.read(0).getRGB(160, 100);
        for (int shift = 0; shift < 24; shift += 8) {
            // Blue, green and red are compared one byte at a time with a tolerance of 12 to allow
            // for GIF palette rounding.
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
        }
    }

    @Test
    public void aLowerQualityChangesTheFramesWritten() throws Exception {
        // Same delay and no sticker in both runs, so only the quality radio differs: radio0
        // against radio2.
        long high = detail(read(makeGif(800, R.id.radio0, false)).read(0));
        long low = detail(read(makeGif(800, R.id.radio2, false)).read(0));
        // The lower quality must keep under 80% of the high-quality detail; the message shows both
        // sums.
        assertTrue(high + " > " + low, low < high * 0.8);
    }

    /** The summed green difference of neighbouring pixels: the fine detail a frame keeps. */
    private static long detail(BufferedImage frame) {
        long sum = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 1; x < frame.getWidth(); x++) {
                // Bits 8 to 15 of the packed RGB value are green, and only left-right neighbours
                // are compared, so an image of w by h gives (w - 1) * h terms.
                sum += Math.abs((frame.getRGB(x, y) >> 8 & 0xff) - (frame.getRGB(x - 1, y) >> 8 & 0xff));
            }
        }
        return sum;
    }
}
