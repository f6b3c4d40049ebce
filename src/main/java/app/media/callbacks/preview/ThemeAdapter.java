/*
 * Binds ThemeItem rows to a RecyclerView. Each holder shows the item's icon and name, and the row
 * at selectedPosition gets the highlight background. The first row is highlighted until
 * selectedPosition changes, and whoever changes it must notify the adapter for the highlight to
 * move.
 */
package app.media.callbacks.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hdvideos.xplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * The transition picker's rows: icon and name, the selected row highlighted. Taps reach
 * PreviewListCallback through a RecyclerTapListener.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    public final ArrayList<ThemeItem> items;
    public final LayoutInflater inflater;
    public int selectedPosition = 0;

    public ThemeAdapter(ArrayList<ThemeItem> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(inflater.inflate(R.layout.theme_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        holder.icon.setImageResource(items.get(position).iconRes);
        holder.name.setText(items.get(position).name);
        // Resource 0 clears the background; holders are reused, so a recycled row could otherwise
        // keep the highlight.
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.drawable.gradient2 : 0);
    }

    public static class ThemeHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ThemeHolder(View v) {
            super(v);
            // Views are looked up once per holder, so binding does no searching.
            icon = v.findViewById(R.id.theme_icon);
            name = v.findViewById(R.id.theme_name);
        }
    }
}
