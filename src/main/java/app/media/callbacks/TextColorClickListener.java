/*
 * Handles a click on a primary color swatch. It stores the position as the selected primary color,
 * rebinds the adapter, animates the clicked swatch and recolors every character of
 * AddText.mainText with the fragment's colorIds entry. It then loads the matching shade array from
 * resources into the fragment and the shade grid. Finally it resets the shade selection to the
 * first item and smooth-scrolls the shade list back to position 0.
 */
package app.media.callbacks;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.listener.TextColorListener;
import app.shadow.ColorDialog;
import app.shadow.ColorFragment;

import com.galrito.moviemaker.photo_audio_album.AddText;

public class TextColorClickListener implements View.OnClickListener {

    public final TextColorAdapter adapter;

    public final int position;
    public final TextColorAdapter.TextColorViewHolder holder;

    public TextColorClickListener(TextColorAdapter adapter, int position, TextColorAdapter.TextColorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        TextColorAdapter.selectedPosition = this.position;
        System.out.println("qqqqqqqqqqqqqqqqqq    22222222222      " + this.position);

        this.adapter.notifyDataSetChanged();

        TextColorListener colorSource = this.adapter.colorSource;

        LinearLayout background = this.holder.background;
        int colorIndex = this.position;

        ColorFragment fragment = (ColorFragment) colorSource;

        background.startAnimation(fragment.slideInAnimation);
        // The clicked swatch gets this fixed color until a later bind sets it back from
        // colors[position].
        background.setBackgroundColor(0xFF00FFFF);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = AddText.mainText.getText().toString();

        for (int i = 0; i < text.length(); ++i) {
            SpannableString letter = new SpannableString(String.valueOf(text.charAt(i)));
            letter.setSpan(new ForegroundColorSpan(fragment.colorIds[colorIndex]), 0, 1, 0);
            builder.append(letter);
        }

        AddText.mainText.setText(builder, null);
        AddText.mainText.getPaint().setShader(null);
        AddText.mainText.invalidate();
        fragment.primaryColorAdapter.notifyDataSetChanged();

        // The same index selects both the color and its shade array, so colorIds and shadeArrayIds
        // must line up entry for entry.
        int[] shades = fragment.getResources().getIntArray(fragment.shadeArrayIds[colorIndex]);
        fragment.shadeIds = shades;

        ColorGridAdapter shadeAdapter = fragment.secondaryColorAdapter;
        shadeAdapter.colors = shades;
        // Reset to 0 so that the first shade in the newly loaded array is the one marked.
        ColorGridAdapter.selectedPosition = 0;
        shadeAdapter.notifyDataSetChanged();
        fragment.secondaryColorAdapter.notifyDataSetChanged();

        // ColorDialog serves as the smooth scroller that takes the shade list back to its first
        // item.
        RecyclerView.SmoothScroller scroller = new ColorDialog(fragment, fragment.addText);
        scroller.setTargetPosition(0);
        fragment.secondaryLayoutManager.startSmoothScroll(scroller);
    }
}
