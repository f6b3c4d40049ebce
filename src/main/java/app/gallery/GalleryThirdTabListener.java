/*
 * On a ripple click, starts the gallery's shared bounce animation on its photo icon and sets
 * galleryType to 3, the value read when a gallery animation ends.
 */
package app.gallery;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.appgallery.AppGallery;

public class GalleryThirdTabListener implements RippleView.OnRippleClickListener{
	public final AppGallery gallery;

	public GalleryThirdTabListener(AppGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onRippleClick(RippleView rippleView) {
		gallery.photoIcon.startAnimation(gallery.bouncingAnim);
		gallery.galleryType = 3;
	}

}
