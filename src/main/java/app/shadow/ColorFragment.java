/*
 * Lets the user restyle the host activity's main text with a horizontal list of base colors, a
 * second horizontal list of shades, a random-color button and an alpha seek bar. onAttach captures
 * the host as AddText, and onCreateView relies on that reference to load the slide animation and
 * to build both adapters, each of which is also handed this fragment. The seek bar writes its
 * progress into the shared static alphaValue and sets the text's opacity directly. The random
 * button clears any shader on the text and rebuilds it as single-character spans of palette
 * colors.
 */
package app.shadow;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.ColorGridAdapter;
import app.media.callbacks.TextColorAdapter;
import app.media.callbacks.listener.ColorGridListener;
import app.media.callbacks.listener.TextColorListener;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.hdvideos.xplayer.videoplayer.R;

import java.util.Random;

public class ColorFragment extends Fragment
        implements TextColorListener, ColorGridListener {

    public View rootView;
    public TextColorAdapter primaryColorAdapter;
    public ColorGridAdapter secondaryColorAdapter;

    /**
     * colorIds holds the base colors read from R.array.color, and shadeIds holds the colors of one
     * shade array, taken from shadeArrayIds.
     */
    public int[] colorIds;
    public int[] shadeIds;

    public ImageView randomButton;
    public RecyclerView primaryList;
    public RecyclerView secondaryList;
    public Animation slideInAnimation;
    public LinearLayoutManager secondaryLayoutManager;
    public AddText addText;
    /**
     * Static, so every instance and any other class reads the same value. It starts at 255 and
     * afterwards holds the seek bar's raw progress, so it stays on a 0 to 255 scale only if the
     * bar's max is 255.
     */
    public static int alphaValue = 255;
    public SeekBar alphaSeekBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an AddText, the cast fails and the exception is only printed. addText
        // then stays null, and every later use of it assumes it is set.
        try {
            addText = (AddText) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Array resource ids, one per hue. onCreateView reads index 0 (grey) to fill the initial shade
     * list.
     */
    public int[] shadeArrayIds = {
            R.array.color_Grey,
            R.array.color_red,
            R.array.color_Pink,
            R.array.color_Purple,
            R.array.color_DeepPurple,
            R.array.color_Indigo,
            R.array.color_Blue,
            R.array.color_LightBlue,
            R.array.color_Cyan,
            R.array.color_Teal,
            R.array.color_Green,
            R.array.color_LightGreen,
            R.array.color_Lime,
            R.array.color_Yellow,
            R.array.color_Amber,
            R.array.color_Orange,
            R.array.color_DeepOrange,
            R.array.color_Brown,
            R.array.color_BlueGrey
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.color_fragment
                , container, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display =getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        randomButton = rootView.findViewById(R.id.random);

        this.primaryList = rootView.findViewById(R.id.recyclerView1);
        this.secondaryList = rootView.findViewById(R.id.recyclerView2);

        // Both lists scroll horizontally, but only the shade list's layout manager is kept in a
        // field.
        this.primaryList.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));

        this.secondaryLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.secondaryList.setLayoutManager(this.secondaryLayoutManager);
        // Uses addText as the context, so this line needs onAttach to have stored the host.
        this.slideInAnimation = AnimationUtils.loadAnimation(this.addText, R.anim.slide_in_left);
        this.colorIds = this.getResources().getIntArray(R.array.color);
        this.shadeIds = this.getResources().getIntArray(this.shadeArrayIds[0]);
        this.primaryColorAdapter = new TextColorAdapter(this, this.addText, this.colorIds);
        this.secondaryColorAdapter = new ColorGridAdapter(this, this.addText, this.shadeIds);
        this.primaryList.setAdapter(this.primaryColorAdapter);
        this.secondaryList.setAdapter(this.secondaryColorAdapter);

        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce animation is loaded anew on each click, and then the text is
                // recolored.
                randomButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce));
                randomColor();
            }
        });
        alphaSeekBar = rootView.findViewById(R.id.alpha);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The raw progress is stored before it is converted to a fraction.
                alphaValue = progress;

                // The float cast avoids integer division, which would give 0 for any progress
                // below max. With max 255 and progress 128, alpha is 128 / 255, about 0.50.
                float alpha = (float) progress / seekBar.getMax();
                addText.mainText.setAlpha(alpha);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return rootView;
    }

    /**
     * Color resource ids, not color values, resolved at use through ContextCompat.getColor. The
     * array has 29 entries, and YellowGreen appears twice, so each draw picks it with probability
     * 2/29.
     */
    public int[] myPaletteColors = new int[]{R.color.Aqua, R.color.Aquamarine, R.color.YellowGreen, R.color.Brown, R.color.Black, R.color.Blue, R.color.BurlyWood, R.color.CadetBlue, R.color.Chartreuse, R.color.Crimson, R.color.Chocolate, R.color.Coral, R.color.CornflowerBlue, R.color.DarkCyan, R.color.DarkGreen, R.color.YellowGreen, R.color.Yellow, R.color.GreenYellow, R.color.Khaki, R.color.FireBrick, R.color.ForestGreen, R.color.Fuchsia, R.color.Gold, R.color.Goldenrod, R.color.Gray, R.color.Green, R.color.HotPink, R.color.IndianRed, R.color.Indigo};

    // Gives every character of the text a random palette color.
    private void randomColor() {
        // A shader on the paint would take precedence over the span colors, so it is removed
        // first.
        addText.mainText.getPaint().setShader(null);
        addText.mainText.setText(addText.mainText.getText());
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Reads the plain string, so any earlier spans are dropped and every character gets a
        // fresh color. Empty text yields an empty builder.
        String p = addText.mainText.getText().toString();
        Random random = new Random();
        // Iterates over UTF-16 chars, so each char, not each visible symbol, gets its own span.
        for (int i = 0; i < p.length(); i++) {
            // nextInt(29) returns 0 to 28, so the index is always within the array.
            int colorIndex = random.nextInt(myPaletteColors.length);
            SpannableString s = new SpannableString(Character.toString(p.charAt(i)));
            // The span covers just the one character, from 0 to 1, with no flags.
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), myPaletteColors[colorIndex])), 0, 1, 0);
            spannable.append(s);
        }
        addText.mainText.setText(spannable, null);
        addText.mainText.invalidate();
    }
}
