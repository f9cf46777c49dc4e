/*
 * Background loader for the link manager. In mode 1 it first creates a link named from the
 * username field and clears that field on the main thread. It then fetches the account's links and
 * posts them to setLinks.
 */
package app.ui;

import git.artdeell.autowax.LinkManagerDialog;
import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import json.JsonReader;

// Loads this account's links into the link manager; mode 1 first creates one named by the username field.
public final class LinkLoadTask implements Runnable {
    public final LinkManagerDialog dialog;
    public final int mode;

    @Override
    public final void run() {
        LinkManagerDialog dialog = this.dialog;
        // Starts from the list already shown, so a failed call posts the old links again and still
        // hides the loading bar.
        List<JsonReader> links = dialog.links;
        try {
            if (this.mode == 1) {
                Session.call("/account/links/create", Map.of("name", dialog.usernameText.getText().toString()));
                MainActivity.handler.post(() -> dialog.usernameText.setText(""));
            }
            links = Session.call("/account/links", Map.of()).getList("links");
        } catch (IOException e) {
            MainActivity.showMessage(R.string.request_failed);
        }
        // Copied into an effectively final local for the lambda, since links is reassigned above.
        List<JsonReader> loaded = links;
        MainActivity.handler.post(() -> dialog.setLinks(loaded));
    }

    public LinkLoadTask(LinkManagerDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }
}
