/*
 * Works through the list on a background thread, one collect call per level. A refusal shows a
 * toast and either ends the run or, with okToAll, moves on to the next level. RESET_STATE_A is
 * queued once at the end, however the loop exits.
 */
package app.ui;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;

import java.io.IOException;
import java.util.Map;

// Collects the light of each level in the comma or newline separated list, in turn.
public final class LightListTask implements Runnable {
    public final MainActivity activity;
    public final String list;
    public final boolean okToAll;
    public final boolean showProgress;

    @Override
    public final void run() {
        // "Isle,,Vault" splits into Isle, an empty piece and Vault; blank pieces are skipped and
        // the rest trimmed, so " Isle" and "Isle" send the same level.
        for (String level : this.list.split("[,\n]")) {
            if (level.trim().isEmpty()) {
                continue;
            }
            try {
                Session.call("/account/collect", Map.of("level", level.trim()));
            } catch (IOException e) {
                MainActivity.showMessage(R.string.request_failed);
                if (!this.okToAll) {
                    break;
                }
            }
            if (this.showProgress) {
                MainActivity.handler.queue.add(ActionTask.REFRESH_STATE);
            }
            // Checked only after a level finishes, so stop never cuts a call short; beginTask
            // clears the flag before each run.
            if (this.activity.stopRequested) {
                break;
            }
        }
        MainActivity.handler.queue.add(ActionTask.RESET_STATE_A);
    }

    public LightListTask(MainActivity activity, String list, boolean okToAll, boolean showProgress) {
        this.activity = activity;
        this.list = list;
        this.okToAll = okToAll;
        this.showProgress = showProgress;
    }
}
