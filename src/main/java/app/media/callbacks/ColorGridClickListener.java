/*
 * Handles a click on a shade swatch. It records the clicked position as the shared selection and
 * rebinds the grid. It then recolors every character of AddText.mainText with the shade at that
 * index in the fragment's shadeIds. The adapter's colorSource must be a ColorFragment, because it
 * is cast to one.
 */
package app.media.callbacks;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import app.media.callbacks.listener.ColorGridListener;
import app.shadow.ColorFragment;

import com.galrito.moviemaker.photo_audio_album.AddText;

public class ColorGridClickListener implements View.OnClickListener {

    public final ColorGridAdapter adapter;

    public final int position;
    public final ColorGridAdapter.ColorGridViewHolder holder;

    public ColorGridClickListener(ColorGridAdapter adapter, int position, ColorGridAdapter.ColorGridViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Set before notifyDataSetChanged so that the rebind marks this item.
        ColorGridAdapter.selectedPosition = this.position;
        System.out.println("qqqqqqqqqqqqqqqqqq    22222222222      " + this.position);

        this.adapter.notifyDataSetChanged();

        ColorGridListener colorSource = this.adapter.colorSource;

        LinearLayout background = this.holder.background;
        int colorIndex = this.position;

        ColorFragment fragment = (ColorFragment) colorSource;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = AddText.mainText.getText().toString();

        for (int i = 0; i < text.length(); ++i) {
            SpannableString letter = new SpannableString(String.valueOf(text.charAt(i)));
            // Each span covers the single character from 0 to 1. The shade index equals the
            // clicked position, so shadeIds must hold at least as many entries as the grid has
            // items.
            letter.setSpan(new ForegroundColorSpan(fragment.shadeIds[colorIndex]), 0, 1, 0);
            builder.append(letter);
        }

        AddText.mainText.setText(builder, null);
        // Clears any shader on the paint so that the span colors are drawn instead of a shader's
        // output.
        AddText.mainText.getPaint().setShader(null);
        AddText.mainText.invalidate();
        fragment.secondaryColorAdapter.notifyDataSetChanged();
        fragment.secondaryList.invalidate();


    }
}
