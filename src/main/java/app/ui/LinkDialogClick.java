/*
 * OK-button listener for the list of other accounts' links. When a row is chosen (selected stays
 * -1 until a tap), it starts ListLoadTask in mode 1 on a new thread; with no row chosen it does
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;

import git.artdeell.autowax.UniversalListDialog;

// OK on the select dialog: accepts the chosen link, if any
public final class LinkDialogClick implements DialogInterface.OnClickListener {
    public final UniversalListDialog dialog;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.dialog.selected >= 0) {
            new Thread(new ListLoadTask(this.dialog, 1)).start();
        }
    }

    public LinkDialogClick(UniversalListDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }
}
