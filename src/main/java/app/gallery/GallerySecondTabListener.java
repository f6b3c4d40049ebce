/*
 * On a ripple click, starts the gallery's shared bounce animation on its gif icon and sets
 * galleryType to 2, the value read when a gallery animation ends.
 */
package app.gallery;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.appgallery.AppGallery;

public class GallerySecondTabListener implements RippleView.OnRippleClickListener{
	public final AppGallery gallery;

	public GallerySecondTabListener(AppGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onRippleClick(RippleView rippleView) {
		gallery.gifIcon.startAnimation(gallery.bouncingAnim);
		gallery.galleryType = 2;
	}

}
