/*
 * RecyclerView adapter that shows one swatch per int in colors and marks the item at the static
 * selectedPosition. Each bound item gets a ColorGridClickListener that carries its position and
 * holder. That listener writes selectedPosition and calls notifyDataSetChanged, so every visible
 * item is rebound and the marker moves. Because selectedPosition is static, all instances of this
 * adapter share it.
 */
package app.media.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.media.callbacks.listener.ColorGridListener;
import app.shadow.ColorFragment;

import com.hdvideos.xplayer.videoplayer.R;

public class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.ColorGridViewHolder> {


    /**
     * Index of the marked swatch. It starts at 0, so the first item is marked until a click
     * changes it, and TextColorClickListener also resets it to 0 directly.
     */
    public static int selectedPosition;
    /**
     * Not final, because TextColorClickListener swaps in a newly loaded shade array and then
     * notifies this adapter.
     */
    public int[] colors;
    public ColorGridListener colorSource;

    public ColorGridAdapter(ColorFragment fragment, Context context, int[] colors) {
        this.colors = colors;
        this.colorSource = fragment;
        AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onBindViewHolder(ColorGridViewHolder holder, int position) {
        holder.background.setBackgroundColor(this.colors[position]);

        // INVISIBLE keeps the marker's layout space; only the selected item becomes
        // VISIBLE.
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();

        if (position == selectedPosition)
            holder.upView.setVisibility(View.VISIBLE);

        System.out.println("qqqqqqqqqqqqqqqqqq    11111111111      " + position);

        holder.background.setOnClickListener(new ColorGridClickListener(this, position, holder));
    }

    @Override
    public ColorGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false));
    }

    public class ColorGridViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout background;
        public LinearLayout upView;

        public ColorGridViewHolder(View itemView) {
            super(itemView);
            // The holder is marked as not recyclable, so RecyclerView creates fresh holders
            // instead of reusing this one after it scrolls off.
            this.setIsRecyclable(false);
            this.background = (LinearLayout) itemView.findViewById(R.id.background);
            this.upView = (LinearLayout) itemView.findViewById(R.id.upview);
        }
    }
}
