/*
 * Lets callers drive any implementing view with a value and its maximum.
 */
package app.ui.progress;

/** A view that shows a determinate progress. */
public interface ProgressIndicator {
    void setProgress(int progress);

    void setMax(int max);
}
