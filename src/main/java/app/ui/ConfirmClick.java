/*
 * Dialog button listener that, whatever button index arrives, hands its stored mode to
 * MainActivity.startAction, which locks the buttons and runs the task only when signed in.
 */
package app.ui;

import android.content.DialogInterface;

import git.artdeell.autowax.MainActivity;

// OK on a confirm dialog: runs MainActionTask's kind `mode`
public final class ConfirmClick implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startAction(this.mode);
    }

    public ConfirmClick(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
