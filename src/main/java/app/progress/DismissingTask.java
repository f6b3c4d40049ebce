/*
 * Runs a piece of work, then dismisses its progress dialog on the handler's thread and removes
 * itself from the host's listener list. As a host listener it hides, shows or finishes the dialog
 * on request; finishing dismisses at once and cancels any dismissal still posted.
 */
package app.progress;

import android.app.ProgressDialog;
import android.os.Handler;

public class DismissingTask extends LifecycleHost.Listener implements Runnable {
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            task.listeners.remove(DismissingTask.this);
            if (dialog.getWindow() != null) dialog.dismiss();
        }
    };
    public final ProgressDialog dialog;
    public final Handler handler;
    public final Runnable work;
    public final LifecycleHost task;

    public DismissingTask(LifecycleHost task, Runnable work, ProgressDialog dialog, Handler handler) {
        this.task = task;
        this.dialog = dialog;
        this.work = work;
        if(!task.listeners.contains(this))task.listeners.add(this);
        this.handler = handler;
    }

    @Override
    public void hideDialog(LifecycleHost task) {
        dialog.hide();
    }

    @Override
    public void showDialog(LifecycleHost task) {
        dialog.show();
    }

    @Override
    public void finishDialog(LifecycleHost task) {
        dismissRunnable.run();
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void run() {
        try {
            work.run();
        } finally {
            // Posting in finally dismisses the dialog even when work throws, and does so on the
            // handler's thread rather than the worker's.
            handler.post(dismissRunnable);
        }
    }
}
