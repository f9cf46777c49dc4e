/*
 * Background sign-in: the login answer becomes the shared session, and its account id is saved as
 * "user", the key that later sign-ins reuse. With kind 1 the thread then shows a name dialog on
 * the main thread and blocks until that dialog's save listener releases it. Success or failure,
 * RESET_STATE_A is queued at the end.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;

import java.io.IOException;
import java.util.Map;

// Signs in ("" makes a new account) and keeps the account id; kind 1 then asks a profile name.
public final class ProfileTask implements Runnable {
    public final MainActivity activity;
    public final String user;
    public final int kind;

    @Override
    public final void run() {
        try {
            Session session = new Session(Session.call("/account/login", Map.of("user", this.user)));
            // Published before anything else, so later Session.call requests carry its token.
            MainActivity.session = session;
            MainActivity.prefs.edit().putString("user", session.user).apply();
            if (this.kind == 1) {
                Object lock = new Object();
                // The dialog is posted while this thread holds the lock, and wait releases it;
                // ProfileSaveClick gets the same lock so it can wake this thread.
                synchronized (lock) {
                    MainActivity.handler.post(() -> {
                        EditText input = new EditText(this.activity);
                        new AlertDialog.Builder(this.activity)
                                .setTitle(R.string.profile_name)
                                .setView(input)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new ProfileSaveClick(session.user, input, lock))
                                .show();
                    });
                    lock.wait();
                }
            }
        } catch (IOException | InterruptedException e) {
            MainActivity.showMessage(R.string.request_failed);
        }
        MainActivity.handler.queue.add(ActionTask.RESET_STATE_A);
    }

    public ProfileTask(MainActivity activity, String user, int kind) {
        this.activity = activity;
        this.user = user;
        this.kind = kind;
    }
}
