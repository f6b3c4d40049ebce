/*
 * Hosts a gallery picking screen: onCreate inflates the layout and hands its list, container,
 * header and a maximum count from the intent to GalleryPicker, which does the picking. The static
 * finishRequest is reset to 0 on create and checked on every resume, so code that sets it to -1
 * makes this activity close when it returns to the foreground. updateCounter writes the selection
 * count onto the counter label.
 */
package com.galrito.moviemaker.photo_audio_album.custom_galry_multiple;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery2.GalleryPicker;

import com.galrito.moviemaker.photo_audio_album.hlistview.widget.HListView;
import com.hdvideos.xplayer.videoplayer.R;

public class GalleryActivity extends Activity {
    public TextView counterView;
    public GalleryPicker galleryHelper;

    /**
     * Static, so the value is shared by every instance and survives between them.
     */
    public static int finishRequest;
    public static int pendingState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);
        //** find layout ids
        HListView listView = (HListView) findViewById(R.id.hListView1);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.toolbar_grid);
        counterView = (TextView) findViewById(R.id.textview_photo_counter);


        getIntent().getBooleanExtra("multi_selection", false);
        // The maximum defaults to 10, and both branches below build the same picker.
        int maxCount = getIntent().getIntExtra("max", 10);

        if (maxCount == 10) {
            galleryHelper = new GalleryPicker(GalleryActivity.this, mainLayout, listView,
                    header, maxCount);
        } else {
            galleryHelper = new GalleryPicker(GalleryActivity.this, mainLayout, listView,
                    header, maxCount);

        }

        finishRequest = 0;
    }


    @Override
    public void onResume() {
        // Clears the picker's bottom bar on each resume, when it exists.
        if (galleryHelper.bottomBar != null) {
            galleryHelper.bottomBar.removeAllViews();
        }
        if (finishRequest == -1) {
            finish();
        }
        super.onResume();
    }




    public void updateCounter(int count) {
        // Example: a count of 3 shows "Next(3)".
        counterView.setText("Next(" + String.valueOf(count) + ")");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Only back finishes the activity and is reported as handled; other keys (volume) keep their default.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, msg);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
