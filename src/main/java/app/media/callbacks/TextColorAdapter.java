/*
 * RecyclerView adapter for the primary text-color swatches, with one item per int in the final
 * colors array. The item at the static selectedPosition shows its marker. Each bound item gets a
 * TextColorClickListener that carries its position and holder. That listener writes
 * selectedPosition and calls notifyDataSetChanged on this adapter, so every visible item is
 * rebound and the marker moves.
 */
package app.media.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.listener.TextColorListener;
import app.shadow.ColorFragment;

import com.hdvideos.xplayer.videoplayer.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder> {


    /**
     * Static, so every instance shares one selection index. It is 0 until a click, which leaves
     * the first swatch marked.
     */
    public static int selectedPosition;
    /**
     * Final, so the set of swatches is fixed at construction. The shade grid's array, by contrast,
     * is replaced on each primary pick.
     */
    public final int[] colors;
    public TextColorListener colorSource;

    public TextColorAdapter(ColorFragment fragment, Context context, int[] colors) {
        this.colors = colors;
        this.colorSource = fragment;
        AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }


    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onBindViewHolder(TextColorViewHolder holder, int position) {
        holder.background.setBackgroundColor(colors[position]);

        // INVISIBLE keeps the marker's layout space. VISIBLE below is for the
        // selected item only.
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();

        if (position == selectedPosition)
            holder.upView.setVisibility(View.VISIBLE);

        System.out.println("qqqqqqqqqqqqqqqqqq    11111111111      " + position);

        holder.background.setOnClickListener(new TextColorClickListener(this, position, holder));
    }


    @Override
    public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false));
    }


    public class TextColorViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout background;
        public LinearLayout upView;

        /**
         * Unlike the shade grid's holder, this one stays recyclable. Each bind therefore has to
         * reset the marker before marking the selected item.
         */
        public TextColorViewHolder(View itemView) {
            super(itemView);

            this.background = (LinearLayout) itemView.findViewById(R.id.background);
            this.upView = (LinearLayout) itemView.findViewById(R.id.upview);
        }
    }

}
