/*
 * Click handler for one row of the font list. It marks that row as the adapter's selection,
 * applies the matching font file from assets to the shared main text, and refreshes the list so
 * the highlight moves.
 */
package app.shadow;

import android.graphics.Typeface;
import android.view.View;

import com.galrito.moviemaker.photo_audio_album.AddText;

public class FontClickListener implements View.OnClickListener {

    public final FontFragment.FontAdapter adapter;

    public final int position;

    @Override
    public void onClick(View view) {
        this.adapter.selectedIndex = position;
        AddText.mainText.setTypeface(Typeface.
                createFromAsset(adapter.context.getAssets(), "fonts/" +this.adapter.fontNames.get(this.position)));
        adapter.notifyDataSetChanged();
    }

    public FontClickListener(FontFragment.FontAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
}
