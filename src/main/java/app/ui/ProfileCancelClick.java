/*
 * Cancel-button listener for the profiles dialog that closes it through the adapter's stored
 * alertDialog, so the adapter must have that dialog set before any click.
 */
package app.ui;

import android.content.DialogInterface;

public final class ProfileCancelClick implements DialogInterface.OnClickListener {
    public final ProfilesAdapter store;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.store.alertDialog.dismiss();
    }

    public ProfileCancelClick(ProfilesAdapter store, int mode) {
        this.store = store;
        this.mode = mode;
    }
}
