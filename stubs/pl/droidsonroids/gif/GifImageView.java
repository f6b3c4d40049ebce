/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose decoder is a native
 * Android library that cannot load here: a plain ImageView inflatable from XML, showing the
 * GifDrawable the app sets.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * Lacks the library's GifImageView(Context) constructor.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
