/*
 * Handles the OK button of two input dialogs. Mode 0 reads a drop light amount and starts a
 * DropLightTask, and any other mode passes the typed text to a ProfileTask on a new thread.
 */
package app.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;

public final class InputDialogClick implements DialogInterface.OnClickListener {
    /**
     * 0 selects the amount dialog; every other value selects the text branch.
     */
    public final int mode;
    public final MainActivity activity;
    public final EditText input;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                // drop light: parse the amount and start the task
                MainActivity act = this.activity;
                EditText et = this.input;
                dialog.dismiss();
                // beginTask runs before the input is checked, so each early exit below calls
                // finishTask to undo it.
                act.beginTask();
                String text = et.getText().toString();
                if (text.isEmpty()) {
                    act.finishTask();
                    return;
                }
                try {
                    // Input such as abc, or 3000000000, which exceeds the int range, throws
                    // NumberFormatException and ends in the catch below. -5 or 0 parses but is
                    // refused with a message.
                    int amount = Integer.parseInt(text);
                    if (amount <= 0) {
                        MainActivity.showMessage(R.string.drop_lequal_zero);
                        act.finishTask();
                    } else {
                        if (MainActivity.session == null) {
                            // With no session the user is sent to log in, and no task thread
                            // starts.
                            act.requestLogin();
                        } else {
                            new Thread(new DropLightTask(act, amount)).start();
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    act.finishTask();
                    return;
                }
            }
            default: {
                // setcp: pass the entered text on to a background task
                MainActivity act = this.activity;
                EditText et = this.input;
                Editable ed = et.getText();
                // A null Editable gives an empty target rather than the text null.
                String targetGuid = ed != null ? ed.toString() : "";

                MainHandler handler = MainActivity.handler;
                // This branch calls prepareTask, not beginTask, before the thread starts.
                handler.activity.prepareTask();
                new Thread(new ProfileTask(act, targetGuid, 1)).start();
                return;
            }
        }
    }

    public InputDialogClick(MainActivity activity, EditText input, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
    }
}
