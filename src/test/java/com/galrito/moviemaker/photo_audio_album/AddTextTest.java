/*
 * Drives the text editor under Robolectric. Each test builds a fresh AddText, reaches a pager page
 * through the tab helper, and checks the outcome on the static preview AddText.mainText. The
 * helpers idle the main looper after each select or click, so posted work and fragment attachment
 * finish before any assertion. The tests read back colour spans, shaders and shadow values, and
 * the last three check what Next and Back return to the caller.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hdvideos.xplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.shadow.ColorFragment;
import app.shadow.FontFragment;
import app.shadow.GradientFragment;
import app.shadow.ShadowFragment;

/**
 * The text editor, started as PreviewActivity, AddAudio and GifMaker start it
 * (startActivityForResult with a bare Intent, request 102).
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    private AddText addText;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume; the short idle lets work posted from onCreate
        // finish.
        addText = Robolectric.buildActivity(AddText.class, new Intent(app, AddText.class)).setup().get();
        TestHost.idle(100);
    }

    /** Selects tab i and returns its page. */
    private <T extends Fragment> T tab(int i, Class<T> type) {
        // The half-second idle lets the pager attach the page. The first fragment of the wanted
        // class is returned, and if none is found the test fails.
        addText.tabLayout.getTabAt(i).select();
        TestHost.idle(500);
        for (Fragment f : addText.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    private static int spanColor(int index) {
        // Reads the first ForegroundColorSpan covering the character at index. If no span is
        // there, the array is empty and indexing it throws.
        ForegroundColorSpan[] spans = ((Spanned) AddText.mainText.getText()).getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[0].getForegroundColor();
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first gets a holder bound for the position; without it,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        TestHost.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.background).performClick();
        TestHost.idle(500);
    }

    /** A fresh bind of row i of the Gradient tab. */
    private static View row(GradientFragment gradients, int i) {
        // A null convertView forces a new row, so each call shows the adapter's current state
        // rather than a recycled view.
        return gradients.gradientAdapter.getView(i, null, gradients.gradientListView);
    }

    private static boolean ticked(GradientFragment gradients, int i) {
        return ((CheckBox) row(gradients, i).findViewById(R.id.gradient_checkbox1)).isChecked();
    }

    @Test
    public void typedTextShowsInPreviewWithFourTabsAndKeyboard() {
        addText.changeTextField.setText("Happy birthday to you");
        // Only the first 15 of the 21 typed characters are expected in the preview.
        assertEquals("Happy birthday ", AddText.mainText.getText().toString());
        // There are four tabs, used below as Font 0, Color 1, Gradient 2 and Shadow 3 by the tab
        // helper.
        assertEquals(4, addText.tabLayout.getTabCount());
        assertEquals("Gradient", addText.viewPager.getAdapter().getPageTitle(2));

        InputMethodManager keyboard = (InputMethodManager) addText.getSystemService(Context.INPUT_METHOD_SERVICE);
        addText.findViewById(R.id.edit).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Robolectric's activity reports no focus of its own; the field holds it, as on a phone.
        shadowOf(addText).setCurrentFocus(addText.changeTextField);
        addText.textLayout.performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void fontTapSetsThatFont() {
        FontFragment fonts = tab(0, FontFragment.class);
        RecyclerView list = fonts.fontList;
        assertEquals(3, list.getAdapter().getItemCount());
        Typeface before = AddText.mainText.getTypeface();
        // Position 1 of the three fonts must give a typeface other than the starting one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotEquals(before, AddText.mainText.getTypeface());
    }

    @Test
    public void colourTapColoursTextAndShowsItsShades() {
        addText.changeTextField.setText("Hello");
        ColorFragment colors = tab(1, ColorFragment.class);
        int[] red = addText.getResources().getIntArray(R.array.color_red);
        int[] blue = addText.getResources().getIntArray(R.array.color_Blue);

        tap(colors.primaryList, 1);
        // In Hello, index 4 is the last letter, so a primary colour must cover the whole word.
        assertEquals(colors.colorIds[1], spanColor(4));
        // Primary position 1 fills the shade grid from color_red, and position 6 fills it from
        // color_Blue.
        assertEquals(red[9], ((app.media.callbacks.ColorGridAdapter) colors.secondaryList.getAdapter()).colors[9]);
        tap(colors.primaryList, 6);
        assertEquals(blue[0], colors.secondaryColorAdapter.colors[0]);

        tap(colors.secondaryList, 3);
        // A shade tap recolours everything from the first character to the last.
        assertEquals(blue[3], spanColor(0));
        assertEquals(blue[3], spanColor(4));

        colors.randomButton.performClick();
        // Random gives one span per character, which is five for Hello.
        assertEquals(5, ((Spanned) AddText.mainText.getText()).getSpans(0, 5, ForegroundColorSpan.class).length);

        colors.alphaSeekBar.setProgress(51);
        // The expected 0.2 equals 51 / 255, so the bar's value is read as an alpha out of 255.
        assertEquals(0.2f, AddText.mainText.getAlpha(), 0.001f);
    }

    @Test
    public void gradientTapAndAutochangeSetAShader() {
        addText.changeTextField.setText("Hello");
        GradientFragment gradients = tab(2, GradientFragment.class);
        assertEquals(10, gradients.gradientListView.getAdapter().getCount());
        // Clicks row 2, passing no view and id 2; the preset is then read back as the paint's
        // shader.
        gradients.gradientListView.performItemClick(null, 2, 2);
        Shader preset = AddText.mainText.getPaint().getShader();
        assertTrue(preset instanceof LinearGradient);
        gradients.autoChange.performClick();
        assertNotNull(AddText.mainText.getPaint().getShader());
        // Auto change must install a different shader object from the preset.
        assertNotEquals(preset, AddText.mainText.getPaint().getShader());

        // A tap on a row's text or on its box ticks that row.
        row(gradients, 3).findViewById(R.id.gradient_font1).performClick();
        assertTrue(ticked(gradients, 3));
        row(gradients, 5).findViewById(R.id.gradient_checkbox1).performClick();
        assertTrue(ticked(gradients, 5));
        // Row 0 stays unticked, so ticks go only to the rows that were tapped.
        assertFalse(ticked(gradients, 0));

        // Typing, and each bind of a row, leave one watcher on the field.
        int watchers = shadowOf(addText.changeTextField).getWatchers().size();
        addText.changeTextField.setText("Hello again");
        TestHost.idle(100);
        row(gradients, 1);
        assertEquals(watchers, shadowOf(addText.changeTextField).getWatchers().size());

        // Back on the tab after the pager dropped its view, the list has its ten rows still.
        tab(0, FontFragment.class);
        assertEquals(10, tab(2, GradientFragment.class).gradientListView.getAdapter().getCount());
    }

    @Test
    public void shadowBarsAndPickerSetTheShadow() {
        ShadowFragment shadow = tab(3, ShadowFragment.class);
        // A colour picked before any shadow starts a default one in that colour, shown on the bars.
        shadow.colorPicker.setProgress(shadow.colorPicker.getMax() * 5 / 7);
        assertEquals(0xFF0000FF, AddText.mainText.getShadowColor());
        assertEquals(1, shadow.radiusSeekBar.getProgress());
        // The default offset shows as x bar 12, that is 12 - 10 = 2 px, matching dy 2.
        assertEquals(12, shadow.xSeekBar.getProgress());
        assertEquals(2f, AddText.mainText.getShadowDy(), 0f);
        shadow.radiusSeekBar.setProgress(5);
        assertEquals(5f, AddText.mainText.getShadowRadius(), 0f);
        // The offset bars run 0..20 around 10: every position gives position - 10.
        for (SeekBar bar : new SeekBar[]{shadow.xSeekBar, shadow.ySeekBar}) {
            for (int p = 0; p <= 20; p++) {
                bar.setProgress(p);
                float offset = bar == shadow.xSeekBar ? AddText.mainText.getShadowDx() : AddText.mainText.getShadowDy();
                assertEquals("bar at " + p, p - 10, offset, 0f);
            }
        }

        shadow.xSeekBar.setProgress(10);
        // max / 7 is expected to give opaque red. The radius 5 and the zero offset set earlier
        // must survive the colour change.
        shadow.colorPicker.setProgress(shadow.colorPicker.getMax() / 7);
        assertEquals(0xFFFF0000, AddText.mainText.getShadowColor());
        assertEquals(0f, AddText.mainText.getShadowDx(), 0f);
        assertEquals(5f, AddText.mainText.getShadowRadius(), 0f);

        shadow.pickerButton.performClick();
        TestHost.idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK without choosing anything is expected to give opaque black on both the text
        // and the fragment's shadowColor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(100);
        assertEquals(0xFF000000, AddText.mainText.getShadowColor());
        assertEquals(0xFF000000, shadow.shadowColor);
    }

    @Test
    public void nextReturnsTextAndKeepsItsStyle() {
        addText.changeTextField.setText("Hi there");
        tap(tab(1, ColorFragment.class).primaryList, 2);
        // Next finishes with RESULT_OK and only a boolean text flag. The styled text itself stays
        // on the static mainText for the caller to read.
        addText.nextButton.performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        assertTrue(shadowOf(addText).getResultIntent().getBooleanExtra("text", false));
        assertEquals("Hi there", AddText.mainText.getText().toString());
        // Primary list position 2 is colour index 2 of R.array.color.
        assertEquals(addText.getResources().getIntArray(R.array.color)[2], spanColor(0));
    }

    @Test
    public void nextWithEmptyTextAsksForText() {
        // With nothing typed, Next only shows a toast and the editor stays open.
        addText.nextButton.performClick();
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
    }

    @Test
    public void backReturnsNothing() {
        addText.changeTextField.setText("Hi");
        // Back ends with RESULT_CANCELED and no data, even though text was typed.
        addText.onBackPressed();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addText).getResultCode());
        assertNull(shadowOf(addText).getResultIntent());
    }
}
