/*
 * Background work for the dialog of other accounts' links. Mode 0 fetches the open links and posts
 * them to setLinks. Mode 1 accepts the chosen link by its id, then queues a toast and a status
 * refresh.
 */
package app.ui;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;
import git.artdeell.autowax.UniversalListDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import json.JsonReader;

// 0 loads other accounts' links into the dialog, 1 accepts the chosen one
public final class ListLoadTask implements Runnable {
    public final UniversalListDialog dialog;
    public final int mode;

    @Override
    public final void run() {
        UniversalListDialog dialog = this.dialog;
        // Defaults to the list already shown, so a failed fetch posts it again and still hides the
        // load bar.
        List<JsonReader> links = dialog.links;
        try {
            if (this.mode == 1) {
                // LinkDialogClick starts mode 1 only when selected is at least 0; a link with no
                // id reads as 0 through optLong.
                Session.call("/account/links/accept", Map.of("id", links.get(dialog.selected).getLong("id")));
                MainActivity.handler.queue.add(ActionTask.SHOW_TOAST);
                MainActivity.handler.queue.add(ActionTask.REFRESH_STATE);
                // Returns before setLinks, so accepting a link leaves the dialog's list as it was.
                return;
            }
            links = Session.call("/account/links/open", Map.of()).getList("links");
        } catch (IOException e) {
            MainActivity.showMessage(R.string.request_failed);
        }
        List<JsonReader> loaded = links;
        MainActivity.handler.post(() -> dialog.setLinks(loaded));
    }

    public ListLoadTask(UniversalListDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }
}
