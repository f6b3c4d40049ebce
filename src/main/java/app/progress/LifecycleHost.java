/*
 * Base activity that forwards its start, stop and destroy callbacks to registered Listener
 * objects. It can also launch a background job behind a modal progress dialog.
 */
package app.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.util.ArrayList;

/**
 * An activity that tells its listeners (the DismissingTasks it runs) when it starts, stops and
 * is destroyed, so their progress dialogs follow it.
 */
public class LifecycleHost extends Activity {
    public final ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * Every callback does nothing by default, so a listener overrides only the ones it needs.
     */
    public static abstract class Listener {
        public void showDialog(LifecycleHost host) {
        }

        public void hideDialog(LifecycleHost host) {
        }

        public void finishDialog(LifecycleHost host) {
        }
    }

    /**
     * Runs job on a new thread behind a progress dialog, which handler's thread dismisses once the
     * job ends.
     */
    public static void startBackgroundJob(LifecycleHost host, String title, String message, Runnable job, Handler handler) {
        // The dialog is shown on the calling thread before the job's thread starts, so this must
        // be called from the UI thread. The dialog is indeterminate and the user cannot cancel it.
        new Thread(new DismissingTask(host, job, ProgressDialog.show(host, title, message, true, false), handler)).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Iterates a copy, so a listener may add or remove itself during the callback without a
        // ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.showDialog(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.hideDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.finishDialog(this);
        }
    }
}
