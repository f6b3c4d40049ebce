/*
 * When an animation ends, asks the shared gallery to show the section named by its galleryType
 * field, which the tab click listeners set while starting their bounce animations.
 */
package app.gallery;

import android.view.animation.Animation;

import com.galrito.moviemaker.photo_audio_album.appgallery.AppGallery;

public class GalleryAnimationListener implements Animation.AnimationListener{
	public final AppGallery gallery;

	public GalleryAnimationListener(AppGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		gallery.showGallery(gallery.galleryType);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
