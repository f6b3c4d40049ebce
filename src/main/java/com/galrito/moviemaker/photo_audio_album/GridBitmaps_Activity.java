/*
 * Shows the image paths from the "values" extra in a three-column grid that can be reordered by
 * dragging, lets the user choose between fitting and cropping each image in its cell, and on
 * "done" passes the new order to the preview or GIF screen, depending on AssetIds.outputMode. The
 * activity keeps four linked copies of the order: items (ClipItems), valueArray, values and the
 * adapter. onCreate, onResume and a deletion each rebuild valueArray and values from items, set a
 * new GridAdapter and publish values as AssetIds.imagePaths. A crop result goes through
 * PlaybackState: onActivityResult saves it and sets pendingImagePath, then onResume writes it into
 * the item at selectedPosition and clears it.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.media.callbacks.AssetIds;
import app.media.callbacks.GridAdListener;
import app.media.callbacks.GridAdCloseListener;
import app.media.callbacks.GridItemClickListener;
import app.media.callbacks.clip.ClipItem;
import app.media.playback.PlaybackState;
import app.grid.reorder.ReorderableAdapter;

import com.bumptech.glide.Glide;
import com.galrito.moviemaker.photo_audio_album.dynamicgrid.DynamicGridView;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class GridBitmaps_Activity extends Activity {
    public ArrayList<ClipItem> items;
    public GridAdapter gridAdapter;
    public DynamicGridView dynamicGrid;
    public TextView toolbarText, doneLabel;
    public Button originalButton, scaledButton;
    public LinearLayout cropOptionsLayout;
    public ArrayList<String> intentValues = new ArrayList<>();
    public String[] valueArray;
    public ArrayList<String> values;
    // 1 fits each image inside its cell, 0 crops it to fill the cell
    public static int scaleMode;
    /**
     * The crop screen's output is decoded from this file in onActivityResult.
     */
    public File tempPhotoFile;


    public void onBackPressed()
    {
        if(dynamicGrid.editMode)
        {
            dynamicGrid.stopEditMode();
        }
        // Clears any crop that has not been applied, so a later visit to this screen does not pick
        // it up.
        PlaybackState.pendingName = "";
        PlaybackState.pendingImagePath = "";
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
        initializeViews();

        if (AssetIds.outputMode == 1) {
            cropOptionsLayout.setVisibility(View.GONE);
        } else {
            cropOptionsLayout.setVisibility(View.VISIBLE);
            // In other output modes the fit option is chosen afresh; in mode 1 the static value is
            // left as an earlier visit set it.
            scaleMode = 1;
        }
        cropOptionsLayout.setVisibility(View.VISIBLE);

        doneLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(animation);
                // The listener is set right after startAnimation but before the first frame runs,
                // so applyChanges still fires when this bounce ends; each click replaces the
                // previous listener.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation anim) {
                        GridBitmaps_Activity.applyChanges(GridBitmaps_Activity.this);
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    public void onAnimationStart(Animation anim) {
                    }
                });
            }
        });
        PlaybackState.pendingName = "";
        PlaybackState.pendingImagePath = "";
        this.items = new ArrayList();
        // The launching intent must carry "values"; each path becomes a ClipItem with only its
        // path set.
        this.intentValues = getIntent().getStringArrayListExtra("values");
        Iterator<String> iterator = this.intentValues.iterator();
        while (iterator.hasNext()) {
            ClipItem clipItem = new ClipItem();
            clipItem.path = iterator.next();
            this.items.add(clipItem);
        }
        // Highlights "original" at the start, matching the fit mode chosen above.
        this.originalButton.setBackgroundResource(R.drawable.custom_bg);
        this.scaledButton.setBackgroundResource(R.drawable.custom_bg2);
        this.dynamicGrid.setOnDragListener(new DynamicGridView.OnDragListener() {
        });
        this.dynamicGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returns true to use up the long press, so no item click follows; edit mode starts
            // only if the grid allows it.
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicGridView gridView = GridBitmaps_Activity.this.dynamicGrid;
                if (gridView.editModeEnabled) {
                    gridView.requestDisallowInterceptTouchEvent(true);
                    if (gridView.animateInEditMode) {
                        gridView.startEditAnimation();
                    }
                    // A drag only starts on a real cell.
                    if (position != AdapterView.INVALID_POSITION) {
                        gridView.startDragAtPosition(position);
                    }
                    // Edit mode is turned on even when the press was not on a cell and no drag
                    // began.
                    gridView.editMode = true;
                    if (gridView.editModeChangeListener != null) {
                        gridView.editModeChangeListener.onEditModeChanged(true);
                    }
                }
                return true;
            }
        });
        this.dynamicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        this.dynamicGrid.setOnDropListener(new DynamicGridView.OnDropListener() {
        });


        this.scaledButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                scaleMode = 0;
                gridAdapter.notifyDataSetChanged();
                // Setting the adapter again drops recycled cells, so new ViewHolders are built and
                // read the new scaleMode; reused cells would keep their old scale type.
                dynamicGrid.setAdapter(gridAdapter);
                originalButton.setBackgroundResource(R.drawable.custom_bg2);
                scaledButton.setBackgroundResource(R.drawable.custom_bg);
            }
        });
        this.originalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                scaleMode = 1;
                gridAdapter.notifyDataSetChanged();
                dynamicGrid.setAdapter(gridAdapter);
                originalButton.setBackgroundResource(R.drawable.custom_bg);
                scaledButton.setBackgroundResource(R.drawable.custom_bg2);
            }
        });
        // valueArray and values are copies of the item paths in grid order; values is what the
        // adapter shows and what other screens read through AssetIds.imagePaths.
        this.valueArray = new String[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
            this.valueArray[i] = this.items.get(i).path;
        }
        this.values = new ArrayList();
        this.values.clear();
        String[] paths = this.valueArray;

        for (String str : paths) {
            this.values.add(str);
        }

        // 3 is the column count; this activity is passed as owner, context and host.
        this.gridAdapter = new GridAdapter(this, this, this.values, 3, this);

        this.dynamicGrid.setAdapter(this.gridAdapter);
        AssetIds.imagePaths = this.values;
    }

    private void initializeViews()
    {
        dynamicGrid = (DynamicGridView)findViewById(R.id.dynamic_grid);
        toolbarText = (TextView)findViewById(R.id.toolbarText1);
        doneLabel = (TextView)findViewById(R.id.toolbardone);
        originalButton = (Button)findViewById(R.id.original);
        scaledButton = (Button)findViewById(R.id.scaled);
        cropOptionsLayout = (LinearLayout)findViewById(R.id.cropOptions);
        // The temp photo goes in the external storage root when it is mounted, otherwise in the
        // app's private files folder.
        tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?new File(Environment.getExternalStorageDirectory(),"temp_photo.jpg"):new File(this.getFilesDir(),"temp_photo.jpg");
    }

    // Takes the grid's current order into the clip list, then shows an ad or moves on
    public static void applyChanges(GridBitmaps_Activity activity) {
        // Example: three photos a, b, c dragged into the order c, a, b give valueArray [c, a, b]
        // and ClipItems indexed 0 to 2 in that order; the loop reads exactly valueArray.length
        // entries from the adapter.
        PlaybackState.pendingName = "";
        PlaybackState.pendingImagePath = "";
        activity.dynamicGrid.stopEditMode();
        int j;
        for (j = 0; j < activity.valueArray.length; j++) {
            activity.valueArray[j] = String.valueOf(activity.gridAdapter.getItem(j));
        }
        activity.items.clear();
        for (j = 0; j < activity.valueArray.length; j++) {
            activity.items.add(new ClipItem(j, "", activity.valueArray[j], false));
        }
        // Tells other screens that the clip order has been rebuilt from the grid.
        PlaybackState.gridUpdated = true;
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(new GridAdListener(activity));
            MainActivity.interstitialAd.setAdListener(new GridAdCloseListener(activity));
        }

        // Without a loaded ad the next screen opens at once; otherwise the ad is shown and the
        // next screen is not opened here.
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        } else {
            activity.openNextScreen();
        }
    }

    /**
     * Static entry point that lets code outside the activity open the next screen.
     */
    public static void startNextScreen(GridBitmaps_Activity activity) {
        activity.openNextScreen();
    }

    /**
     * Copies in 1 KB chunks until read returns -1; an IOException is printed and ends the copy,
     * and neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        try {
            byte[] buffer = new byte[1024]; // Adjust if you want
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void openNextScreen() {
        // Mode 1 sends the ClipItems as parcelables; mode 2 sends only the plain paths; any other
        // mode opens nothing and this screen stays open.
        if (AssetIds.outputMode == 1) {
            Intent intent = new Intent(GridBitmaps_Activity.this, PreviewActivity.class);
            intent.putParcelableArrayListExtra("values", this.items);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        } else if (AssetIds.outputMode == 2) {
            Intent intent = new Intent(GridBitmaps_Activity.this, GifMaker.class);
            intent.putStringArrayListExtra("values", new ArrayList<>(Arrays.asList(this.valueArray)));
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }




    /**
     * Writes the bitmap as a quality-100 JPEG named image<i>.jpg in video_editor/.crop_images on
     * external storage, replacing any file with that name; for example i = 42 gives image42.jpg.
     * The bitmap is recycled, so the caller must not use it again. Returns the saved file's
     * absolute path.
     */
    public final String saveCropImage(Bitmap bitmap, int i) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor/.crop_images");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "image" + i + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        OutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        bitmap.recycle();
        fileOutputStream.flush();
        fileOutputStream.close();
        return file.getAbsolutePath();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the per-image edit screen; a null result means nothing changed.
        if (requestCode == 3 && data != null) {
            int i;
            if (data.getBooleanExtra("delete", false)) {
                // Deleting removes the clip at the shared selected position, then rebuilds the
                // arrays and the adapter from what is left.
                this.items.remove(PlaybackState.selectedPosition);
                this.valueArray = new String[this.items.size()];
                for (i = 0; i < this.items.size(); i++) {
                    this.valueArray[i] = this.items.get(i).path;
                }
                this.values.clear();
                Collections.addAll(this.values, this.valueArray);
                this.gridAdapter = new GridAdapter(this, this, this.values, 3, this);
                this.dynamicGrid.setAdapter(this.gridAdapter);
            } else {
                // Otherwise the grid's current order is first saved into items, so the crop below
                // lands on the right clip.
                for (i = 0; i < this.valueArray.length; i++) {
                    this.valueArray[i] = String.valueOf(this.gridAdapter.getItem(i));
                }
                this.items.clear();
                for (i = 0; i < this.valueArray.length; i++) {
                    this.items.add(new ClipItem(i, "", this.valueArray[i], false));
                }
                if (data.getStringExtra("image-path") != null) {
                    Bitmap image = BitmapFactory.decodeFile(this.tempPhotoFile.getPath());
                    try {
                        // The file number is the time in seconds, so a later crop never replaces an earlier clip's file.
                        PlaybackState.pendingImagePath = saveCropImage(image, (int) (System.currentTimeMillis() / 1000));
                        // Called directly so the crop shows at once; when the system calls
                        // onResume next, pendingImagePath is empty again and only the order is
                        // re-read.
                        onResume();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "The cropped photo could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
        // The grid's current order, after any drags, is taken into items before they rebuild it.
        for (int i = 0; i < this.items.size(); i++) {
            // The adapter must hold at least as many entries as items, or getItem goes past its
            // end.
            this.items.set(i, new ClipItem(i, "", String.valueOf(this.gridAdapter.getItem(i)), false));
        }
        if (!PlaybackState.pendingImagePath.equals("")) {
            // Example: with selectedPosition 2 and a saved path ending in image42.jpg, item 2 gets
            // that path and pendingName but keeps its index and selected flag.
            ClipItem clipItem = this.items.get(PlaybackState.selectedPosition);
            this.items.set(PlaybackState.selectedPosition, new ClipItem(clipItem.index, PlaybackState.pendingName, PlaybackState.pendingImagePath, clipItem.selected));
            PlaybackState.pendingName = "";
            PlaybackState.pendingImagePath = "";
        }
        this.valueArray = new String[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
            this.valueArray[i] = this.items.get(i).path;
        }
        // The same rebuild as in onCreate, so the grid and AssetIds.imagePaths show the updated
        // items.
        this.values = new ArrayList();
        this.values.clear();
        String[] paths = this.valueArray;

        for (String str : paths) {
            this.values.add(str);
        }

        this.gridAdapter = new GridAdapter(this, this, this.values, 3, this);

        this.dynamicGrid.setAdapter(this.gridAdapter);
        AssetIds.imagePaths = this.values;
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Reorderable adapter over the path strings; the activity is kept so that each cell can
     * measure the screen.
     */
    public class GridAdapter extends ReorderableAdapter {
        public GridBitmaps_Activity hostActivity;


        public GridAdapter(GridBitmaps_Activity owner, Context context, ArrayList<String> aList, int mNumColumns, GridBitmaps_Activity activity) {
            super(context, aList, mNumColumns);
            this.hostActivity = activity;
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenHeight = display.getHeight();
            int screenWidth = display.getWidth();
        }

        /**
         * Each cell reuses its ViewHolder through the view tag, so scale type is only set when a
         * cell is first inflated. The image is sized to a square one third of the screen width:
         * for example 1080 px gives 360 by 360. It is then loaded from the file path by Glide.
         */
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid, null);
                holder = new ViewHolder(this, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String imgPath = items.get(position).toString();
            ImageView imageView = holder.itemImage;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int cellWidth = displaymetrics.widthPixels / 3;
            DisplayMetrics heightMetrics = new DisplayMetrics();
            this.hostActivity.getWindowManager().getDefaultDisplay().getMetrics(heightMetrics);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, heightMetrics.widthPixels / 3));
            Glide.with(hostActivity).load(new File(imgPath)).into(holder.itemImage);
            // A new listener is attached on every bind, because a recycled cell can show a
            // different position.
            holder.deleteImage.setOnClickListener(new GridItemClickListener(holder, position));
            return view;
        }

        /**
         * Sets the image's scale type from the static scaleMode: 1 fits, 0 crops. Any other value
         * leaves the layout's default and skips the refresh.
         */
        public class ViewHolder {
            public ImageView itemImage, deleteImage;
            public final GridAdapter adapter;

            public ViewHolder(GridAdapter adapter, View view) {
                this.adapter = adapter;
                itemImage = (ImageView) view.findViewById(R.id.item_img);
                deleteImage = (ImageView) view.findViewById(R.id.grid_delete_img);
                if (scaleMode == 1) {
                    itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (scaleMode == 0) {
                    itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    return;
                }

                adapter.notifyDataSetChanged();
            }
        }
    }
}
