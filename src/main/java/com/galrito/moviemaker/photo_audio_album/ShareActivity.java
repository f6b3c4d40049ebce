/*
 * Shows a finished video or GIF whose path arrives in the "share_path" extra, lets the user play,
 * seek, open full screen, delete it or go home, and sends it to other apps. Each share button only
 * stores a code in shareTarget and starts the one shared bounceAnimation; that animation's end
 * listener reads the code, resets it to 0 and builds the send intent from getShareUri.
 * progressUpdater copies the video position into the seek bar every second while the video plays.
 * The lifecycle methods pause and restart playback and delete paths containing "temp" on destroy,
 * and populateNativeAd fills a native ad view when ads are enabled.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.media.callbacks.AssetIds;
import app.media.callbacks.SharePreparedListener;
import app.media.callbacks.ShareAdListener;
import app.media.callbacks.ShareNativeAdBinder;
import app.media.callbacks.ShareAdEmptyListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShareActivity extends AppCompatActivity {
    public GifImageView gifView;
    public ImageView facebookButton;

    public VideoView videoView;
    public Animation bounceAnimation;
    /**
     * Holds the last isPackageInstalled result and is overwritten by share cases 1, 2 and 4 before
     * each use.
     */
    public boolean appInstalled;
    public FrameLayout adPlaceholder;
    public ImageView playButton, instagramButton, smallPlayButton, whatsappButton, fullViewButton, mailButton, moreButton, twitterButton;
    public LinearLayout seekLayout;
    public SeekBar seekBar;
    public RelativeLayout halfAd;
    /**
     * Share code set by a button tap and read when the bounce ends: 1 to 6 select a target, 0
     * means nothing is pending. For example, a mail tap stores 5, so case 5 runs once the
     * animation finishes.
     */
    public int shareTarget;

    /**
     * Stays null until onCreate reads the extra; the delete, share, full view and onDestroy paths
     * all read this one field.
     */
    public String sharePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Share");
        }
        // Ads are requested only when AssetIds.isAdEnabled returns true for the application
        // context.
        if (AssetIds.isAdEnabled(getApplicationContext())) {
            // Builds the native ad loader with its listeners and requests an ad
            String adUnitId = getResources().getString(R.string.advance_native_id);
            ShareNativeAdBinder nativeAdBinder = new ShareNativeAdBinder(this);
            ShareAdEmptyListener adListener = new ShareAdEmptyListener(this);
            new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdBinder).withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
        }
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        halfAd = findViewById(R.id.half_ad);
        // Repeats the same ad check so the half-screen ad container takes no space when ads are
        // off.
        if (!AssetIds.isAdEnabled(getApplicationContext()))
            halfAd.setVisibility(View.GONE);

        gifView = findViewById(R.id.gif);
        facebookButton = findViewById(R.id.facebook);
        whatsappButton = findViewById(R.id.whatsapp);
        twitterButton = findViewById(R.id.twitter);
        instagramButton = findViewById(R.id.instagram);
        mailButton = findViewById(R.id.mail);
        moreButton = findViewById(R.id.more);

        playButton = findViewById(R.id.playbutton);
        smallPlayButton = findViewById(R.id.smallplay);
        fullViewButton = findViewById(R.id.fullview);
        seekLayout = findViewById(R.id.seeklayout);

        // If the extras hold no "share_path" string, sharePath stays null and the null branch
        // further down shows an error toast.
        sharePath = getIntent().getExtras().getString("share_path");
        Log.i("ShareActivity", "onCreate: " + sharePath);
        ImageView back = findViewById(R.id.delete);
        back.setBackgroundResource(R.drawable.ic_delete);
        // getBoolean defaults to false, so a missing "delete" extra also gives the home icon; only
        // a true value swaps in the delete-with-confirmation behaviour.
        if (!getIntent().getExtras().getBoolean("delete")) {
            back.setBackgroundResource(R.drawable.ic_home);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                    // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
                    // the activities above it, this one included, are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } else {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A full-screen dialog with a transparent window background, so the
                    // delete_dialog layout supplies all of its visuals.
                    final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.delete_dialog);
                    dialog.show();
                    dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            File file = new File(sharePath);
                            System.out.println("deleting.........." + sharePath);
                            // Only an existing file is deleted; the activity then returns result
                            // code 101 with "deleted" set to true and finishes, whatever
                            // file.delete() returned. A missing file sets no result and the
                            // activity stays open.
                            if (file.exists()) {
                                boolean deleted = file.delete();
                                System.out.println("deleting.........." + deleted);

                                Intent intent = new Intent();
                                intent.putExtra("deleted", true);
                                setResult(101, intent);
                                finish();
                            }
                            // Asks the media scanner to re-examine the path so the media store
                            // picks up the change; the completion callback does nothing.
                            MediaScannerConnection.scanFile(ShareActivity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            dialog.dismiss();
                            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                        }
                    });
                    dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        seekBar = findViewById(R.id.seekbar);
        // MULTIPLY blends the primary colour into the progress drawable, tinting the bar without
        // replacing it.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.blueColorPrimary), PorterDuff.Mode.MULTIPLY);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressUpdater also calls setProgress, which fires this callback with fromUser
                // false; the check stops each timed update from seeking the video back onto
                // itself.
                if (fromUser)
                    videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // One Animation instance is shared by all six share buttons, so the single listener
        // attached below is what acts on every share tap.
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);


        // Every share button follows the same pattern: start the bounce and store its target code,
        // with the share itself deferred to onAnimationEnd.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookButton.startAnimation(bounceAnimation);
                shareTarget = 1;
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsappButton.startAnimation(bounceAnimation);

                shareTarget = 2;
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twitterButton.startAnimation(bounceAnimation);
                shareTarget = 3;
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreButton.startAnimation(bounceAnimation);
                shareTarget = 6;
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instagramButton.startAnimation(bounceAnimation);

                shareTarget = 4;
            }
        });

        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mailButton.startAnimation(bounceAnimation);
                shareTarget = 5;
            }
        });


        videoView = findViewById(R.id.vedioplay);
        smallPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles playback and keeps the small button icon and the large overlay play
                // button in step with the player state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    smallPlayButton.setImageResource(R.drawable.ic_pllay);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    smallPlayButton.setImageResource(R.drawable.ic_pause);
                    playButton.setVisibility(View.GONE);
                    // progressUpdater stops rescheduling itself once the video is not playing, so
                    // every start has to post it again.
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // A null path returns early, which skips the completion, play, full-view and animation
        // listeners below; share taps then only animate.
        if (sharePath == null) {
            Toast.makeText(this, "Something went wrong, please try later again", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A missing file only shows a toast; setup continues, so the listeners below are still
            // attached.
            if (!new File(sharePath).exists()) {
                Toast.makeText(getApplicationContext(), "File not Exists", Toast.LENGTH_LONG).show();
            } else if (sharePath.endsWith("mp4")) {
                gifView.setVisibility(View.INVISIBLE);


                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Uses the decoded video size in pixels as the view's minimum size once
                        // the player knows it.
                        videoView.setMinimumHeight(mediaPlayer.getVideoHeight());
                        videoView.setMinimumWidth(mediaPlayer.getVideoWidth());
                        // Duration and positions are both in milliseconds, so seek bar progress
                        // maps one-to-one onto seekTo and getCurrentPosition.
                        seekBar.setMax(videoView.getDuration());
                    }
                });
                videoView.setVideoPath(sharePath);
                videoView.requestFocus();
                videoView.start();
                // The first progress update runs one second after playback starts.
                seekBar.postDelayed(progressUpdater, 1000);
            } else if (sharePath.endsWith(".gif")) {


                videoView.setVisibility(View.INVISIBLE);
                GifDrawable gifDrawable = null;
                try {
                    gifDrawable = new GifDrawable(sharePath);

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("ShareActivity", "onCreate: " + e.getMessage());

                }
                // If the GIF could not be decoded, onCreate returns here and the completion, play,
                // full-view and share listeners are never attached.
                if (gifDrawable == null) {
                    return;
                }
                // A loop count of 0 makes the GIF repeat indefinitely.
                gifDrawable.setLoopCount(0);
                // DST_IN keeps the frame's pixels scaled by the source alpha; with opaque black as
                // the source, each pixel keeps its own colour and alpha.
                gifDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN);
                gifView.setImageDrawable(gifDrawable);
                gifView.setVisibility(View.VISIBLE);
                // A GIF has no seekable position, so the seek bar row is removed from the layout.
                seekLayout.setVisibility(View.GONE);
            }
        }

        // When playback ends, the UI is reset to the stopped state with the seek bar back at 0;
        // the video position itself is not changed here.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setVisibility(View.VISIBLE);
                smallPlayButton.setImageResource(R.drawable.ic_pllay);
                seekBar.setProgress(0);

            }
        });


        // Besides starting playback, this swaps the prepared listener set earlier for a
        // SharePreparedListener, which only takes effect the next time the player prepares.
        playButton.setOnClickListener(view -> {
            playButton.setVisibility(View.INVISIBLE);
            videoView.start();
            seekBar.postDelayed(progressUpdater, 1000);
            videoView.setOnPreparedListener(new SharePreparedListener(this));
            smallPlayButton.setImageResource(R.drawable.ic_pause);
        });
        fullViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoActivity receives the same path under the key "videopath".
                Intent intent = new Intent(ShareActivity.this, VideoActivity.class);
                intent.putExtra("videopath", sharePath);
                startActivity(intent);
            }
        });
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Each case clears shareTarget first, so a later end of the same animation without
                // a new tap falls through the switch and does nothing.
                switch (shareTarget) {
                    case 1:
                        shareTarget = 0;
                        // The share is attempted only if the hard-coded package is installed;
                        // otherwise a toast is shown and no intent is sent.
                        appInstalled = isPackageInstalled(ShareActivity.this, "com.facebook.katana");
                        if (appInstalled) {
                            try {
                                Uri photoUri = getShareUri(ShareActivity.this);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(android.content.Intent.EXTRA_STREAM, photoUri);
                                intent.setType("image/*");
                                intent.setPackage("com.facebook.katana");
                                startActivity(Intent.createChooser(intent, "Share Image"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        shareTarget = 0;
                        appInstalled = isPackageInstalled(ShareActivity.this, "com.whatsapp");
                        if (appInstalled) {
                            try {
                                Uri uri = getShareUri(ShareActivity.this);
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.setPackage("com.whatsapp");
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                share.setType("image/*");
                                // On API 23 and above getShareUri returns a content URI, and this
                                // flag lets the receiving app read it.
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();

                        }
                        break;
                    case 3:
                        shareTarget = 0;
                        if (isPackageInstalled(ShareActivity.this, "com.twitter.android")) {
                            // Opens the target app's launch screen first, then a chooser
                            // restricted to that same package with the file attached as
                            // image/jpeg.
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.twitter.android"));
                            System.out.println("App is already installed on your phone");
                            Intent intent = new Intent(Intent.ACTION_SEND);

                            intent.putExtra(android.content.Intent.EXTRA_STREAM, getShareUri(ShareActivity.this));

                            intent.setType("image/jpeg");
                            intent.setPackage("com.twitter.android");
                            startActivity(Intent.createChooser(intent, "Share Image"));
                        } else {

                            Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            System.out.println("App is not currently installed on your phone");
                        }
                        break;
                    case 4:
                        shareTarget = 0;
                        appInstalled = isPackageInstalled(ShareActivity.this, "com.instagram.android");
                        if (appInstalled) {
                            try {
                                Uri uri = getShareUri(ShareActivity.this);
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.setPackage("com.instagram.android");
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                share.setType("image/*");
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 5:
                        shareTarget = 0;
                        try {
                            Uri uri = getShareUri(ShareActivity.this);
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // The attachment is added only when the URI is non-null, and any
                            // failure, including having no matching app, is turned into a toast
                            // showing the throwable.
                            emailIntent.setType("plain/text");
                            if (uri != null)
                                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Happy Birthday");
                            startActivity(Intent.createChooser(emailIntent, "Sending email..."));
                        } catch (Throwable t) {
                            Toast.makeText(getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 6:
                        shareTarget = 0;

                        Uri uri = getShareUri(ShareActivity.this);
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("image/*");
                        if (uri != null)
                            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Happy Birthday");
                        startActivity(Intent.createChooser(emailIntent, "Share to"));
                        break;


                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Asks the PackageManager for the package's info; a NameNotFoundException means the package is
     * not installed and gives false.
     */
    public static boolean isPackageInstalled(ShareActivity shareActivity, String packagename) {
        PackageManager pm = shareActivity.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Uri getShareUri(ShareActivity shareActivity) {
        Uri uri;
        if (Build.VERSION.SDK_INT > 22) {
            Context context = shareActivity.getApplicationContext();
            File newFile = new File(shareActivity.sharePath);
            uri = FileProvider.getUriForFile(context,
                    "com.galrito.moviemaker.photo_audio_album.fileprovider", newFile);
        } else {
            uri = Uri.fromFile(new File(shareActivity.sharePath));
        }
        return uri;
    }

    @Override
    public void onBackPressed() {

        // The listener is attached whenever the interstitial exists. When the ad is shown, this
        // method does not finish the activity itself.
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(new ShareAdListener(this));

        }
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        }
        else {
            // With no loaded interstitial, back closes the activity using the zoom transition.
            finishWithZoom(this);    }


    }

    /**
     * Copies the current position into the seek bar, then reposts itself one second later only
     * while the video is still playing, so a pause or the end of the video stops the chain.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null)
                seekBar.setProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying())
                seekBar.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * overridePendingTransition right after finish makes the exit use the zoom animations instead
     * of the default ones.
     */
    public static void finishWithZoom(ShareActivity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar up arrow, enabled in onCreate, finishes directly without the interstitial
        // or zoom transition that back uses.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the file when the path contains "temp" anywhere. For example, ".../temp/out.mp4"
        // and ".../movie_temp.mp4" are both removed on destroy.
        if (sharePath != null && sharePath.contains("temp")) {
            new File(sharePath).delete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopPlayback releases the player as well as pausing it, so the video is not held while
        // the activity is in the background.
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // onResume also runs straight after onCreate, including when a GIF is shown, so this
            // start, the updater post and the icon changes happen on every resume.
            videoView.start();
            seekBar.postDelayed(progressUpdater, 1000);
            smallPlayButton.setImageResource(R.drawable.ic_pause);
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registers each asset view with the ad view, then fills it or hides it when the asset is
     * null. Missing text assets become INVISIBLE and keep their space, while a missing icon is
     * GONE. setNativeAd comes last, after every view is registered and filled.
     */
    public static void populateNativeAd(final ShareActivity shareActivity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        TextView headlineView = (TextView) adView.getHeadlineView();
        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


}
