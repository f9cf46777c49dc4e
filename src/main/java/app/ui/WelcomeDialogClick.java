/*
 * Handles the welcome dialog's buttons. Both modes first wake every thread waiting on the shared
 * lock. Mode 0 then turns the welcome dialog off and starts loading, while any other mode starts a
 * MainActionTask with code 11 on a new thread.
 */
package app.ui;

import android.content.DialogInterface;

import git.artdeell.autowax.MainActivity;

public final class WelcomeDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Object lock;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                // wake the waiting thread, stop showing the welcome dialog and start loading
                MainActivity act = this.activity;
                Object lock = this.lock;
                synchronized (lock) {
                    lock.notifyAll();
                }
                // Saved with apply, which writes in the background and returns at once, so
                // startLoading runs without waiting for the write.
                MainActivity.prefs.edit().putBoolean("showWelcome", false).apply();
                act.startLoading(true);
                return;
            }
            default: {
                // wake the waiting thread and start the follow-up task
                MainActivity act = this.activity;
                Object lock = this.lock;
                synchronized (lock) {
                    lock.notifyAll();
                }
                new Thread(new MainActionTask(act, 11)).start();
                return;
            }
        }
    }

    public WelcomeDialogClick(MainActivity activity, Object lock, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.lock = lock;
    }
}
