/*
 * Lists the font files in the app's assets "fonts" folder as a vertical list, each row previewing
 * "Sample Text" in its own font. FontAdapter reads the folder listing once, when it is built. Each
 * bound row gets a FontClickListener that writes back selectedIndex and applies the font, after
 * which notifyDataSetChanged rebinds every row so only the selected one is highlighted.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.moviemaker.photo_audio_album.AddText;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontFragment extends Fragment {
    public AddText addText;

    public FontAdapter fontAdapter;

    public RecyclerView fontList;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view1 = layoutInflater.inflate(R.layout.font_tab, viewGroup, false);


        List<String> list = new ArrayList();
        for (int i = 0; i <= 31; ) {
            list.add(AddText.mainText.getText().toString());
            i++;
        }

        fontList = view1.findViewById(R.id.font_listview);
        fontList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The activity's assets supply the font names, and the activity also serves as the context
        // for loading typefaces.
        fontAdapter = new FontAdapter(getActivity());
        fontList.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();
        return view1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            addText = (AddText) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public class FontAdapter extends RecyclerView.Adapter {

        public Context context;
        public List<String> fontNames = new ArrayList();
        /**
         * -1 matches no position, so no row is highlighted until one is clicked.
         */
        public int selectedIndex = -1;

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView fontText;


            public FontViewHolder(View view) {
                super(view);
                fontText = view.findViewById(R.id.text_font1);
            }
        }

        public FontAdapter(FragmentActivity activity) {
            this.context = activity;

            try {
                // If the listing throws, the exception is printed and fontNames stays the empty
                // list, so the list shows no rows. Arrays.asList returns a fixed-size list backed
                // by the array.
                this.fontNames = Arrays.asList(activity.getAssets().list("fonts"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_list_layout1, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FontViewHolder holder = (FontViewHolder) viewHolder;
            holder.fontText.setText("Sample Text");
            // The file name from the listing is prefixed with "fonts/" to form the asset path, and
            // a typeface is created on every bind.
            holder.fontText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontNames.get(i)));
            // A new listener is made on each bind and captures this position.
            holder.itemView.setOnClickListener(new FontClickListener(this, i));
            // Rows that are not selected are set back to transparent, because recycled views keep
            // the background of the row they last showed.
            holder.itemView.setBackgroundColor(i == this.selectedIndex ? this.context.getResources().getColor(R.color.Amber5) : this.context.getResources().getColor(android.R.color.transparent));
        }
    }
}
