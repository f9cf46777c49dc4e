package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ProfileSaveClick implements DialogInterface.OnClickListener {
    public final String profileName;
    public final EditText input;
    public final Object lock;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String profileName = this.profileName;
        EditText et = this.input;
        Object lock = this.lock;
        new Thread(new LinkCreateTask(profileName, et)).start();
        dialog.cancel();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public ProfileSaveClick(String profileName, EditText input, Object lock) {
        this.profileName = profileName;
        this.input = input;
        this.lock = lock;
    }
}
