package app.media.callbacks.listener;

/** The colour source of TextColorAdapter: the Color tab (ColorFragment). */
public interface TextColorListener {
}
