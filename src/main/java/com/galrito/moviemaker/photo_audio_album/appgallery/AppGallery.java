/*
 * Lists the saved files of one of three categories from folders under external storage in a
 * two-column grid, and opens ShareActivity for a tapped file. onCreate wires three tab views and
 * reads the starting category. showGallery then highlights the matching tab, binds a new adapter
 * to the shared filePaths list and runs LoadFilesTask. That task's onPostExecute refills filePaths
 * from the category's folder and rebuilds galleryItems, selectionSlots and indexList with it
 * before notifying the adapter. When ShareActivity returns with a "deleted" flag under the
 * expected result code, the list is reloaded.
 */
package com.galrito.moviemaker.photo_audio_album.appgallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.GalleryAnimationListener;
import app.gallery.GalleryFirstTabListener;
import app.gallery.GallerySecondTabListener;
import app.gallery.GalleryThirdTabListener;
import app.gallery.ImageGridAdapter;
import app.ui.gesture.RecyclerTapListener;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.ShareActivity;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppGallery extends AppCompatActivity {
    public Animation bouncingAnim;
    public ImageGridAdapter adapter;
    public ImageView gifIcon;
    public RippleView gifMaker;
    /**
     * Holds -1 until onCreate reads the intent; 1, 2 and 3 are the values that the loader and the
     * tab highlighting handle.
     */
    public int galleryType = -1;
    public List<Object> indexList = new ArrayList();
    public RippleView photo;
    public ProgressBar mProgress;
    public ImageView noImages;
    public ImageView photoIcon;
    public RecyclerView recyclerView;
    public List<Object> galleryItems = new ArrayList();
    public List<Object> selectionSlots = new ArrayList();
    /**
     * Absolute paths of the files in the current folder. The adapter and the tap listener both
     * read this same instance, which LoadFilesTask clears and refills in place.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public TextView titleText;
    public TextView tv_loading;
    public RippleView video;
    public ImageView videoIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery);
        this.mProgress = (ProgressBar) findViewById(R.id.progress);
        this.tv_loading = (TextView) findViewById(R.id.loading_text);
        this.titleText = (TextView) findViewById(R.id.toolbarText1);
        this.titleText.setTextSize(20.0f);
        this.noImages = (ImageView) findViewById(R.id.no_images);
        int width = getResources().getDisplayMetrics().widthPixels;
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        this.bouncingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        this.video = (RippleView) findViewById(R.id.video);
        this.gifMaker = (RippleView) findViewById(R.id.gif_maker);
        this.photo = (RippleView) findViewById(R.id.photo);
        this.videoIcon = (ImageView) findViewById(R.id.iv_video);
        this.gifIcon = (ImageView) findViewById(R.id.iv_gif);
        this.photoIcon = (ImageView) findViewById(R.id.iv_photo);
        this.video.setOnRippleCompleteListener(new GalleryFirstTabListener(this));
        this.gifMaker.setOnRippleCompleteListener(new GallerySecondTabListener(this));
        this.photo.setOnRippleCompleteListener(new GalleryThirdTabListener(this));
        this.bouncingAnim.setAnimationListener(new GalleryAnimationListener(this));
        // The tab Creations asks for with "gallerytype"; type 1 without it.
        this.galleryType = getIntent().getIntExtra("gallerytype", 1);
        // The tap listener is added once; it reads filePaths, which every tab refills.
        this.recyclerView.addOnItemTouchListener(new RecyclerTapListener(getApplicationContext(), new RecyclerTapListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AppGallery.this.getApplicationContext(), ShareActivity.class);
                File file = new File(AppGallery.this.filePaths.get(position));
                // From API 23 on, a content URI is built through the app's FileProvider authority;
                // on older versions a plain file URI is used.
                Uri uriForFile = Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(AppGallery.this.getApplicationContext(), "com.galrito.moviemaker.photo_audio_album.fileprovider", file) : Uri.fromFile(file);
                // Every matching activity is granted both read and write URI permission.
                for (ResolveInfo resolveInfo : AppGallery.this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    AppGallery.this.grantUriPermission(resolveInfo.activityInfo.packageName, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // ShareActivity gets the path as a plain string in "share_path" plus the "delete"
                // flag set to true; the URI built above is used only for the permission grants.
                intent.putExtra("delete", true);
                intent.putExtra("share_path", AppGallery.this.filePaths.get(position));
                // The position indexes filePaths. That list must still match what the adapter shows
                // when the tap arrives.
                AppGallery.this.startActivityForResult(intent, 101);
                AppGallery.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        }));
        showGallery(this.galleryType);
    }

    /**
     * Refreshes the file lists for the current galleryType. doInBackground returns at once, so the
     * folder is read in onPostExecute on the main thread, between showing and hiding the loading
     * views.
     */
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        public LoadFilesTask() {
        }

        @Override
        public void onPreExecute() {
            AppGallery.this.mProgress.setVisibility(View.VISIBLE);
            AppGallery.this.tv_loading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            File f;
            // All four lists and the empty-state image are reset before the folder is read, so a
            // reload starts from empty lists.
            AppGallery.this.galleryItems.clear();
            AppGallery.this.selectionSlots.clear();
            AppGallery.this.indexList.clear();
            AppGallery.this.noImages.setVisibility(View.GONE);
            AppGallery.this.filePaths.clear();
            AppGallery.this.filePaths.removeAll(AppGallery.this.filePaths);
            AppGallery.this.filePaths.clear();
            // Example: galleryType 2 sets the title "Gifs" and reads video_editor/creations/ under
            // the external storage root.
            if (AppGallery.this.galleryType == 1) {
                AppGallery.this.titleText.setText("Slide Videos");
                f = new File(Environment.getExternalStorageDirectory(), "video_editor/my_video/");
            } else if (AppGallery.this.galleryType == 2) {
                AppGallery.this.titleText.setText("Gifs");
                f = new File(Environment.getExternalStorageDirectory(), "video_editor/creations/");
            } else if (AppGallery.this.galleryType == 3) {
                AppGallery.this.titleText.setText("Photo Videos");
                f = new File(Environment.getExternalStorageDirectory(), "video_editor/photo_video/");
            } else {
                f = null;
            }
            // mkdirs creates the folder if it is absent, so a first visit lists an empty folder.
            f.mkdirs();
            // Only an empty listing shows the no-images view and the toast. A null or non-empty
            // listing reaches the isDirectory check, which adds each entry's absolute path in the
            // order listFiles returns.
            if (f.listFiles() == null || f.listFiles().length != 0) {
                if (f.isDirectory()) {
                    for (File file : f.listFiles()) {
                        AppGallery.this.filePaths.add(file.getAbsolutePath());
                    }
                }
            } else {
                AppGallery.this.noImages.setVisibility(View.VISIBLE);
                Toast.makeText(AppGallery.this.getApplicationContext(), "No Saved Videos", Toast.LENGTH_SHORT).show();
            }
            // The loading views shown in onPreExecute are hidden again.
            AppGallery.this.mProgress.setVisibility(View.INVISIBLE);
            AppGallery.this.tv_loading.setVisibility(View.INVISIBLE);
            System.out.println("aaaa Post " + AppGallery.this.filePaths.size());
            // These lists are kept parallel to filePaths. For example, 3 files give indexList
            // [0,1,2] and three null selection slots.
            for (int i = 0; i < AppGallery.this.filePaths.size(); i++) {
                AppGallery.this.indexList.add(i, Integer.valueOf(i));
                AppGallery.this.galleryItems.add(AppGallery.this.filePaths.get(i));
                AppGallery.this.selectionSlots.add(null);
            }
            // notifies the adapter's observers that the data set changed
            AppGallery.this.adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        public Void doInBackground(Void... aVoid) {
            System.out.println("aaaa Background");
            return null;
        }
    }

    /**
     * The highlighted tab follows the field galleryType, while the adapter receives type. The only
     * caller here passes galleryType, so the two agree.
     */
    public void showGallery(int type) {
        this.video.setBackgroundColor(getResources().getColor(R.color.mainBlackColor));
        this.gifMaker.setBackgroundColor(getResources().getColor(R.color.mainBlackColor));
        this.photo.setBackgroundColor(getResources().getColor(R.color.mainBlackColor));
        // Every tab is reset to black first and then only the active one turns blue; for
        // galleryType 3 that is the photo tab.
        if (this.galleryType == 1) {
            this.video.setBackgroundColor(getResources().getColor(R.color.blueColorPrimary));
        } else if (this.galleryType == 2) {
            this.gifMaker.setBackgroundColor(getResources().getColor(R.color.blueColorPrimary));
        } else if (this.galleryType == 3) {
            this.photo.setBackgroundColor(getResources().getColor(R.color.blueColorPrimary));
        }
        // The adapter is given the filePaths list that LoadFilesTask refills before notifying
        // observers.
        this.adapter = new ImageGridAdapter(this, this.filePaths, true, type);
        // A new adapter and layout manager replace any previous ones each time this runs.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.recyclerView.setAdapter(this.adapter);
        // The loader starts after the adapter is set, since onPostExecute calls
        // notifyDataSetChanged on that adapter.
        new LoadFilesTask().execute(new Void[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result code equals 101 and the returned intent carries "deleted"
        // set to true; any other return leaves the list as it was.
        if (resultCode == 101 && data != null && data.getBooleanExtra("deleted", false)) {
            new LoadFilesTask().execute(new Void[0]);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
