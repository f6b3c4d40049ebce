/*
 * Offers three category tabs and opens AppGallery for the one tapped. Each tab's click stores its
 * number, 1, 2 or 3, in galleryType and starts the shared bounce animation on its icon. Only when
 * that animation ends does openGallery read galleryType and launch the gallery, so the value it
 * reads is the one from the latest tap.
 */
package com.galrito.moviemaker.photo_audio_album.appgallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.media.callbacks.AssetIds;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.hdvideos.xplayer.videoplayer.R;

public class Creations extends AppCompatActivity {
    public Animation bouncingAnim;
    public ImageView gifIcon;
    public RippleView gifMaker;
    public RelativeLayout halfAd;
    /**
     * Stays 0 until a tab is tapped; each tab writes its own number here.
     */
    public int galleryType;
    public RippleView photo;
    public ImageView photoIcon;
    public RippleView video;
    public ImageView videoIcon;

    /**
     * Passes galleryType as the "gallerytype" extra. Any other value, such as the default 0, sends
     * no extra, and AppGallery then falls back to type 1.
     */
    public static void openGallery(Creations creations) {
        Intent intent = new Intent(creations.getApplicationContext(), AppGallery.class);
        int type = creations.galleryType;
        if (type == 1) {
            intent.putExtra("gallerytype", 1);
        } else if (type == 2) {
            intent.putExtra("gallerytype", 2);
        } else if (type == 3) {
            intent.putExtra("gallerytype", 3);
        }
        creations.startActivity(intent);
        // The zoom transition replaces the default animation for this launch.
        creations.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcreations);
        // The half-screen ad container is looked up first so it can be hidden below.
        this.halfAd = (RelativeLayout) findViewById(R.id.half_ad);
        // The ad container is removed from the layout when ads should not be
        // shown.
        if (!AssetIds.isAdEnabled(getApplicationContext())) {
            this.halfAd.setVisibility(View.GONE);
        }
        this.bouncingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        this.video = (RippleView) findViewById(R.id.video);
        this.gifMaker = (RippleView) findViewById(R.id.gif_maker);
        this.photo = (RippleView) findViewById(R.id.photo);
        this.videoIcon = (ImageView) findViewById(R.id.iv_video);
        this.gifIcon = (ImageView) findViewById(R.id.iv_gif);
        this.photoIcon = (ImageView) findViewById(R.id.iv_photo);
        this.video.setOnRippleCompleteListener(new RippleView.OnRippleClickListener() {

            @Override
            public void onRippleClick(RippleView rippleView) {
                // The animation starts before the type is set, but its end callback arrives on a
                // later frame, so openGallery sees 1.
                Creations.this.videoIcon.startAnimation(Creations.this.bouncingAnim);
                Creations.this.galleryType = 1;
            }
        });
        this.gifMaker.setOnRippleCompleteListener(new RippleView.OnRippleClickListener() {

            @Override
            public void onRippleClick(RippleView rippleView) {
                Creations.this.gifIcon.startAnimation(Creations.this.bouncingAnim);
                Creations.this.galleryType = 2;
            }
        });
        this.photo.setOnRippleCompleteListener(new RippleView.OnRippleClickListener() {

            @Override
            public void onRippleClick(RippleView rippleView) {
                Creations.this.photoIcon.startAnimation(Creations.this.bouncingAnim);
                Creations.this.galleryType = 3;
            }
        });
        // One listener serves all three icons because they share bouncingAnim. Which icon bounced
        // does not matter; only galleryType decides the gallery that opens.
        this.bouncingAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Creations.openGallery(Creations.this);
            }
        });
    }
}
