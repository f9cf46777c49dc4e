/*
 * One click listener serves two dialogs, told apart by which field the constructor left non-null.
 * From the profiles dialog it drops the current session and signs up a fresh account. From the
 * link manager it shows the loading bar and creates a link on a background thread.
 */
package app.ui;

import android.view.View;

import git.artdeell.autowax.LinkManagerDialog;
import git.artdeell.autowax.MainActivity;

// "New" in the profiles dialog, or "create link" in the link manager
public final class ButtonClick implements View.OnClickListener {
    public final ProfilesAdapter profiles;
    public final LinkManagerDialog linkManager;

    @Override
    public final void onClick(View view) {
        // Exactly one of the two fields is set, so a null profiles means the link manager
        // constructor was used.
        if (this.profiles != null) {
            MainActivity act = MainActivity.handler.activity;
            this.profiles.alertDialog.dismiss();
            act.prepareTask();
            // An empty user with kind 1 makes ProfileTask create a new account and then ask a name
            // for it.
            new Thread(new ProfileTask(act, "", 1)).start();
        } else {
            this.linkManager.loadingBar.setVisibility(View.VISIBLE);
            new Thread(new LinkLoadTask(this.linkManager, 1)).start();
        }
    }

    public ButtonClick(ProfilesAdapter profiles) {
        this.profiles = profiles;
        this.linkManager = null;
    }

    public ButtonClick(LinkManagerDialog linkManager) {
        this.profiles = null;
        this.linkManager = linkManager;
    }
}
