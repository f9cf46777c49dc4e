/*
 * Background task that asks the server to drop the given amount of light and shows a toast if that
 * is refused.
 */
package app.ui;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;

import java.io.IOException;
import java.util.Map;

public final class DropLightTask implements Runnable {
    public final MainActivity activity;
    public final int amount;

    @Override
    public final void run() {
        try {
            Session.call("/account/drop", Map.of("amount", this.amount));
        } catch (IOException e) {
            MainActivity.showMessage(R.string.request_failed);
        }
        // Queued outside the try, so a failed drop still resets the screen.
        MainActivity.handler.queue.add(ActionTask.RESET_STATE_A);
    }

    public DropLightTask(MainActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }
}
