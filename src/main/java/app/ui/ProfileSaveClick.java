/*
 * Starts a LinkCreateTask with the stored user and input field, cancels the dialog, then wakes
 * every thread waiting on the shared lock.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ProfileSaveClick implements DialogInterface.OnClickListener {
    public final String user;
    public final EditText input;
    public final Object lock;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText et = this.input;
        Object lock = this.lock;
        new Thread(new LinkCreateTask(user, et)).start();
        dialog.cancel();
        // notifyAll must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public ProfileSaveClick(String user, EditText input, Object lock) {
        this.user = user;
        this.input = input;
        this.lock = lock;
    }
}
