/*
 * Handles the OK button of the light list dialog. It saves the typed list to preferences, reads
 * both checkboxes and starts a LightListTask, or asks for login when there is no session.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;

public final class LightListDialogClick implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText input;
    public final CheckBox checkFirst;
    public final CheckBox checkSecond;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity act = this.activity;
        EditText et = this.input;
        CheckBox firstBox = this.checkFirst;
        CheckBox secondBox = this.checkSecond;
        dialog.dismiss();
        act.beginTask();
        String text = et.getText().toString();
        String wl;
        // An empty field runs with the default list from resources but stores an empty string, so
        // the saved value stays empty instead of becoming the default.
        if (text.isEmpty()) {
            wl = act.getString(R.string.wl_default);
            MainActivity.prefs.edit().putString("lightlist", "").apply();
        } else {
            wl = text;
            MainActivity.prefs.edit().putString("lightlist", wl).apply();
        }
        boolean okToAll = firstBox.isChecked();
        boolean showProgress = secondBox.isChecked();
        // beginTask has already run at this point, even when login is requested instead.
        if (MainActivity.session == null) {
            act.requestLogin();
        } else {
            new Thread(new LightListTask(act, wl, okToAll, showProgress)).start();
        }
    }

    public LightListDialogClick(MainActivity activity, EditText input, CheckBox checkFirst, CheckBox checkSecond) {
        this.activity = activity;
        this.input = input;
        this.checkFirst = checkFirst;
        this.checkSecond = checkSecond;
    }
}
