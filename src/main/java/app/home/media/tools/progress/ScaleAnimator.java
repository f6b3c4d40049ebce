/*
 * Animates a zoom as a chain of steps on the view's main-looper handler. Each run() takes the time
 * since startMs, capped at durationMs, sets the absolute scale oldScale + incrementPerMs × time
 * about (centerX, centerY), and posts itself again until the cap is reached.
 */
package app.home.media.tools.progress;

/**
 * One step of a zoom animation: scales the view linearly from oldScale over durationMs and reposts
 * itself until the time is up.
 */
public class ScaleAnimator implements Runnable {
    public final ZoomImageView view;
    public final float durationMs;
    public final long startMs;
    public final float oldScale;
    public final float incrementPerMs;
    public final float centerX;
    public final float centerY;

    public ScaleAnimator(ZoomImageView view, float durationMs, long startMs, float oldScale, float incrementPerMs, float centerX, float centerY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startMs = startMs;
        this.oldScale = oldScale;
        this.incrementPerMs = incrementPerMs;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        // The cap makes the last step land exactly on the target: oldScale 1, increment 0.002 per
        // ms and 500 ms end at scale 2 even if the final run comes late.
        float t = Math.min(durationMs, System.currentTimeMillis() - startMs);
        view.scaleBy(oldScale + incrementPerMs * t, centerX, centerY);
        if (t < durationMs) {
            view.handler.post(this);
        }
    }
}
