package app.media.callbacks;

import c.f.b.a.a.b_2;

import com.galrito.moviemaker.photo_audio_album.ShareActivity;

public class ShareAdEmptyListener extends b_2 {
    public final ShareActivity shareActivity;

    public ShareAdEmptyListener(ShareActivity activity) {
        this.shareActivity = activity;
    }

    /**
     * Empty override, so the c(int) callback does nothing for the share screen.
     */
    @Override
    public void c(int i) {

    }
}
