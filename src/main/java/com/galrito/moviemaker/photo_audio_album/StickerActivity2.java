/*
 * Shows the sticker images from AssetIds.stickers in a two-column grid and returns the tapped one
 * to the caller. onCreate fills three lists of equal length from that array and hands the array
 * itself to the adapter. A tap listener then sets RESULT_OK with the tapped position and closes
 * the screen.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.media.callbacks.AssetIds;
import app.gallery.ImageGridAdapter;
import app.ui.gesture.RecyclerTapListener;

import com.hdvideos.xplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class StickerActivity2 extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageGridAdapter adapter;
    public List<Object> stickerResources = new ArrayList();
    public List<Integer> selectionSlots = new ArrayList();
    public List<Integer> indexList = new ArrayList();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the grid uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);
        this.recyclerView = (RecyclerView) findViewById(R.id.stickers_recycler);
        getIntent().getIntExtra("activity", 0);
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // For n stickers each list ends with n entries: indexList holds 0 to n-1, stickerResources
        // holds the boxed resource ids in the same order, and selectionSlots holds n nulls.
        for (int i = 0; i < AssetIds.stickers.length; i++) {
            this.indexList.add(i, Integer.valueOf(i));
            this.stickerResources.add(Integer.valueOf(AssetIds.stickers[i]));
            this.selectionSlots.add(null);
        }
        // The adapter is given the array directly, and none of the three lists above is passed to
        // it.
        this.adapter = new ImageGridAdapter(getApplicationContext(), false, AssetIds.stickers);
        // Two columns, so for example 5 stickers fill three rows and the last row holds one.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnItemTouchListener(new RecyclerTapListener(getApplicationContext(), new RecyclerTapListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent();
                intent.putExtra("position", i);
                // The caller reads the chosen sticker from the "position" extra.
                StickerActivity2.this.setResult(RESULT_OK, intent);
                StickerActivity2.this.finish();
            }
        }));
    }
}
