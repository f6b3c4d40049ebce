/*
 * Shows one thumbnail per drawable id, highlights the selected item and, on a tap, reports the
 * index through the EffectListener that the context implements. The selection lives in
 * selectedPosition, which EffectClickListener writes before redrawing the whole list. fullSizeMode
 * swaps the highlight for square cells a third of the screen wide.
 */
package app.ui.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hdvideos.xplayer.videoplayer.R;

public class EffectAdapter extends RecyclerView.Adapter {

    /**
     * The context must implement this, because EffectClickListener casts adapter.context to it;
     * for the first four categories a tap otherwise throws ClassCastException.
     */
    public interface EffectListener{
        void onBackgroundSelected(int bgPosition);
        void onOverlaySelected(int ovPosition);
        void onFrameSelected(int frPosition);
        void onStickerSelected(int stPosition);
    }

    public EffectCategory category;
    public int[] resourceIds;
    public int selectedPosition = 0;
    public LayoutInflater inflater;
    public Context context;
    public boolean fullSizeMode = false;

    public EffectAdapter(Context context,int[] resourceIds,EffectCategory category,int selected) {
        this.resourceIds = resourceIds;
        this.category = category;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        selectedPosition = 0;
        // An index outside 0..length-1, such as -1, matches no position, so no item starts
        // highlighted.
        selectedPosition = selected;
    }

    @Override
    public int getItemCount() {
        return resourceIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EffectViewHolder(inflater.inflate(R.layout.recycle_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        EffectViewHolder holder = (EffectViewHolder) viewHolder;

        if(!fullSizeMode){
            // The selected item is enlarged by 10%, and non-sticker categories also get the
            // gradient background. The else branch undoes both, since recycled holders keep the
            // previous item's state.
            if(selectedPosition == position){
                if(!category.equals(EffectCategory.STICKERS)){
                    holder.thumbnail.setBackgroundResource(R.drawable.gradient2);
                }
                holder.thumbnail.setScaleX(1.1f);
                holder.thumbnail.setScaleY(1.1f);
            }else{
                if(!category.equals(EffectCategory.STICKERS)){
                    holder.thumbnail.setBackgroundResource(0);
                }
                holder.thumbnail.setScaleX(1);
                holder.thumbnail.setScaleY(1);
            }
        }

        if(fullSizeMode){
            // For example, a 1080 px wide screen gives square cells of 360 px, three to a row.
            int size = (context.getResources().getDisplayMetrics().widthPixels/3);
            holder.thumbnail.getLayoutParams().height = size;
            holder.thumbnail.getLayoutParams().width = size;
        }

        RequestBuilder<Drawable> builder = Glide.with(context).load(resourceIds[position]);
        // Glide first shows a copy at 10% size while the full image loads.
        builder.thumbnail(0.1f);
        builder.into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new EffectClickListener(this,position));
    }

    public class  EffectViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;

        public EffectViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.effect);
        }
    }

}
