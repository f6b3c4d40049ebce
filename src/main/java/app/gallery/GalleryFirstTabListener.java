/*
 * On a ripple click, starts the gallery's shared bounce animation on its video icon and sets
 * galleryType to 1, the value read when a gallery animation ends.
 */
package app.gallery;

import com.galrito.moviemaker.photo_audio_album.RippleView;
import com.galrito.moviemaker.photo_audio_album.appgallery.AppGallery;

public class GalleryFirstTabListener implements RippleView.OnRippleClickListener {
	public final AppGallery gallery;

	public GalleryFirstTabListener(AppGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onRippleClick(RippleView rippleView) {
		gallery.videoIcon.startAnimation(gallery.bouncingAnim);
		gallery.galleryType = 1;
	}

}
