package app.media.callbacks.listener;

/** The colour source of ColorGridAdapter: the Color tab (ColorFragment). */
public interface ColorGridListener {
}
