/*
 * Runs the app's home screen. Most tile clicks play a shared button animation and record a numeric
 * choice; when the animation ends, that choice opens a feature screen, the store page or a share
 * sheet. Feature screens need storage-write and audio-record permission and pass through an
 * interstitial ad, whose close callback reloads the ad and continues to the chosen screen. Picking
 * a single photo returns through onActivityResult, which decodes a downsampled bitmap, turns it
 * upright by its EXIF orientation, keeps it in a static field and then routes to the audio screen
 * the same way. The selectedAction field is the shared state linking click, animation end, ad
 * close and navigation.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import app.media.callbacks.AssetIds;
import app.util.PathUtils;

import com.galrito.moviemaker.photo_audio_album.appgallery.Creations;
import com.galrito.moviemaker.photo_audio_album.custom_galry_multiple.GalleryActivity;
import com.galrito.moviemaker.photo_audio_album.singleImage.AddAudio;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.IOException;

public class MainActivity extends Activity {
    /**
     * Filled by onActivityResult with the decoded and rotated photo, held in a static field rather
     * than passed through an Intent.
     */
    public static Bitmap selectedBitmap;

    /**
     * One Animation instance with one listener serves every animated tile, so onAnimationEnd can
     * tell tiles apart only through selectedAction.
     */
    public Animation buttonAnimation;

    public ImageView	videoIcon, gifIcon, photoIcon, creationsIcon;
    public LinearLayout rateLayout, shareLayout, privacyLayout;
    public RelativeLayout photoVideoLayout, videoMakerLayout, gifMakerLayout, creationsLayout;

    /**
     * Pixel size read from display metrics in onCreate; onActivityResult compares it with exactly
     * 320x480 to pick the decode target.
     */
    public int screenWidth, screenHeight;
    /**
     * Codes mean different things in two places: in the animation listener 5 opens the store page
     * and 7 shares, while in openSelectedAction 5 opens AddAudio, which onActivityResult sets
     * after a photo is picked.
     */
    public int selectedAction;
    /**
     * Used by both picker intents in openSelectedAction and matched in onActivityResult.
     */
    public int requestCodePick = 101;
    /**
     * Static and created anew in each onCreate; showInterstitialAd and its close callback use this
     * same instance.
     */
    public  static InterstitialAd interstitialAd;

    /**
     * Builds a plain-text send intent whose body is the prefix string joined directly to the link
     * string, with no separator added, and shows it in a chooser titled with the activity title.
     */
    public static void shareApp(MainActivity activity) {
        String shareTitle = activity.getString(R.string.share_title);
        String shareText = activity.getString(R.string.share_text_prefix);
        String shareLink = activity.getString(R.string.share_app_lin);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText + shareLink);
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getTitle()));
    }

    /**
     * Returns the image's longer side divided by blockLength, rounded to nearest, for use as
     * inSampleSize; options must already hold bounds from a decode with inJustDecodeBounds.
     * Example: 1600x1200 with 1000 gives 1.6, rounded to 2, so about 800x600 is decoded. An image
     * whose longer side is under half of blockLength gives 0, which the decoder treats like 1, so
     * it decodes at full size.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int blockLength) {
        final int height = options.outHeight;
        final int width  = options.outWidth;
        final int max        = (width >= height) ? width : height;
        final float baseSize = (float)max / (float)blockLength;
        final int sampleSize = Math.round(baseSize);
        return sampleSize;
    }

    /**
     * True only when both storage write and audio record are granted, the same pair that
     * requestStoragePermissions asks for.
     */
    public boolean hasStoragePermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return  false;
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return  false;
        }
    }

    public final void showInterstitialAd() {

        // The listener is set again on each call and replaces the previous one, so with a loaded
        // ad the next screen opens only after the user dismisses it. A failed load is only
        // printed.
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Repeats the call made in onCreate with a freshly built AdRequest, then continues
                    // to the chosen screen.
                    MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    openSelectedAction();
                    System.out.println("sssssssssss success");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    System.out.println("sssssssssss" + i);
                }
            });
        }

        // When isLoaded() is false there is no waiting on the callback, and the chosen screen opens at
        // once.
        if(MainActivity.interstitialAd.isLoaded())
            MainActivity.interstitialAd.show();
        else
            openSelectedAction();
    }

    /**
     * 1 picks one image, 2 and 3 open the same gallery in different modes, 4 opens Creations, and
     * 5 opens AddAudio. Any other value starts nothing, but the transition still runs.
     */
    public final void openSelectedAction() {
        switch (selectedAction) {
            case 1:
                // ACTION_PICK on the external images collection is tried first. If starting it
                // throws, a GET_CONTENT chooser for any image type is used with the same request
                // code, so onActivityResult handles both results alike.
                try {
                    startActivityForResult(new Intent(	Intent.ACTION_PICK,	MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCodePick);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCodePick);
                }
                break;
            case 2:
                // outputMode is a static flag, so it must be set before GalleryActivity starts.
                AssetIds.outputMode = 1;
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case 3:
                AssetIds.outputMode = 2;
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, Creations.class));
                break;
            case 5:
                startActivity(new Intent(this, AddAudio.class));
                break;
        }
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    public final void requestStoragePermissions() {
        // Both permissions go in one request with code 1, the code that onRequestPermissionsResult
        // matches.
        ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO" }, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks fall through with no action.
        if ((requestCode == requestCodePick) && (resultCode == RESULT_OK)) {
            String selectedImagePath = null;
            BitmapFactory.Options options = null;
            Uri selectedImageUri = data.getData();
            try {
                // The DATA column gives a file path that BitmapFactory and ExifInterface read
                // directly. If the query or a decode throws, the catch loads the bitmap from the
                // URI at full size instead, and selectedImagePath stays null when the failure came
                // before the path was read.
                String[] projection ={	MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                String imagePath;
                try {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                } finally {
                    // Closed in finally so the cursor is released even when moveToFirst or
                    // getString throws.
                    cursor.close();
                }
                options = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight without allocating pixels,
                // giving calculateInSampleSize the sizes it needs.
                options.inJustDecodeBounds = true;
                selectedImagePath = imagePath;
                BitmapFactory.decodeFile(selectedImagePath, options);
                // A 320x480 screen decodes sampled toward a 400 px longer side (1600x1200 gives
                // inSampleSize 4); other screens toward 1000 px.
                if ((screenWidth == 320) && (screenHeight == 480)) {
                    int sampleSize = calculateInSampleSize(options, 400);
                    options.inSampleSize = sampleSize;
                    // Cleared so the second decode returns pixels, subsampled by the computed
                    // factor.
                    options.inJustDecodeBounds = false;
                    MainActivity.selectedBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                } else {
                    options.inSampleSize = calculateInSampleSize(options, 1000);
                    options.inJustDecodeBounds = false;
                    MainActivity.selectedBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                }
            } catch (Exception e) {
                System.out.println("Cursor Null");
                try{
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                }catch (IOException e1){ e1.printStackTrace();}
            }
            try {
                // Orientation is read from the file path, so it applies only when the path came
                // from the cursor. Any Throwable here, including a failed rotation, replaces the
                // bitmap with a fresh full-size load from the URI, which is not rotated.
                ExifInterface exifInterface = new ExifInterface(selectedImagePath);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                // only images whose orientation tag says rotated by 90, 180 or 270 degrees are turned upright
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : 270);
                    // createBitmap over the whole source with filtering on builds a new rotated
                    // bitmap; for 90 or 270 the width and height swap, so 800x600 becomes 600x800.
                    MainActivity.selectedBitmap = Bitmap.createBitmap(MainActivity.selectedBitmap, 0, 0, MainActivity.selectedBitmap.getWidth(), MainActivity.selectedBitmap.getHeight(), matrix, true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                try{
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                }catch (IOException e1){ e1.printStackTrace();}
            }
            // In openSelectedAction 5 means AddAudio, so the picked photo goes to the audio
            // screen, after the ad or at once when none is loaded.
            selectedAction = 5;
            showInterstitialAd();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ddd);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        /////////interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
        // The request is sent first and the check below runs at once, before the user can answer,
        // so it sees only permissions granted earlier. On success the app folders are created on a
        // background thread.
        requestStoragePermissions();
        if (hasStoragePermissions()) {
            new Thread( () -> {
                PathUtils.createAppFolders();
            }).start();
        } else {
            requestStoragePermissions();
        }
        DisplayMetrics windowMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
        videoIcon = (ImageView)findViewById(R.id.iv_video);
        gifIcon = (ImageView)findViewById(R.id.iv_gif);
        photoIcon = (ImageView)findViewById(R.id.iv_photo);
        creationsIcon = (ImageView)findViewById(R.id.iv_creations);
        videoMakerLayout = (RelativeLayout)findViewById(R.id.videoMaker);
        gifMakerLayout = (RelativeLayout)findViewById(R.id.gif_maker);
        photoVideoLayout = (RelativeLayout)findViewById(R.id.photo_video);
        creationsLayout = (RelativeLayout)findViewById(R.id.creations);
        rateLayout = (LinearLayout)findViewById(R.id.rateLayout);
        shareLayout = (LinearLayout)findViewById(R.id.layoutHomeVideoShare);
        privacyLayout = (LinearLayout)findViewById(R.id.privacyPolicyLay);
        // Clicks only start this animation and set selectedAction; the work happens here when it
        // ends. The callback comes after the click handler returns, so the code is already set
        // even though startAnimation is called before the assignment.
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                switch (selectedAction) {
                    // Cases 1 to 4 are gated the same way: with both permissions the ad is shown
                    // and openSelectedAction follows; otherwise the permission dialog appears and
                    // the tap must be repeated after granting.
                    case 1:
                        if (hasStoragePermissions()) {
                            showInterstitialAd();
                        } else {
                            requestStoragePermissions();
                        }
                        break;
                    case 2:
                        if (hasStoragePermissions()) {
                            showInterstitialAd();
                        } else {
                            requestStoragePermissions();
                        }
                        break;
                    case 3:
                        if (hasStoragePermissions()) {
                            showInterstitialAd();
                        } else {
                            requestStoragePermissions();
                        }
                        break;
                    case 4:
                        if (hasStoragePermissions()) {
                            showInterstitialAd();
                        } else {
                            requestStoragePermissions();
                        }
                        break;
                    case 5:
                        // The market scheme is tried first; if starting it throws, the web store
                        // page is opened, and if that also throws a toast is shown.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hdvideos.xplayer.videoplayer"));
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.hdvideos.xplayer.videoplayer")));
                            } catch (Exception e1) {
                                Toast.makeText(getApplicationContext(), "Network Error, try again later!!", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 6:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.hdvideos.xplayer.videoplayer")));
                        }catch (Exception e){e.printStackTrace();}
                        break;
                    case 7:
                        try {
                            MainActivity.shareApp(MainActivity.this);
                        }catch (Exception e){e.printStackTrace();}
                        break;
                }
            }
            public void onAnimationRepeat(Animation animation) {}
        });

        photoVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoIcon.startAnimation(buttonAnimation);
                selectedAction=1;
            }
        });

        videoMakerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoIcon.startAnimation(buttonAnimation);
                selectedAction=2;
            }
        });

        gifMakerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifIcon.startAnimation(buttonAnimation);
                selectedAction=3;
            }
        });

        creationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creationsIcon.startAnimation(buttonAnimation);
                selectedAction=4;
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateLayout.startAnimation(buttonAnimation);
                selectedAction=5;
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLayout.startAnimation(buttonAnimation);
                selectedAction=7;
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tiles this one has no animation and opens the link from the
                // string resource straight away.
                Uri uri = Uri.parse(getResources().getString(R.string.privacy_policy_link));
                Intent openUrl = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(openUrl);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults follows the order in requestStoragePermissions: index 0 is storage
                // write and index 1 is audio record.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) return;
            }
        }
    }
}
