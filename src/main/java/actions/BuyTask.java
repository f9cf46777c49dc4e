/*
 * Runs off the main thread when a shop row's buy is chosen. It posts the row holder's id to the
 * buy call and hands the returned item list to the store on the store's own handler. It then
 * queues a status refresh, so the counts on the main screen follow the purchase.
 */
package actions;

import app.ui.ActionTask;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.ProfileStore;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import json.JsonReader;

// Buys the row's item, then refills the store with the items as they now stand.
public final class BuyTask implements Runnable {
    public final ProfileStore.FriendViewHolder holder;

    @Override
    public final void run() {
        // The adapter is read before the call, so the new list goes back to the adapter this row
        // is bound to.
        ProfileStore store = (ProfileStore) this.holder.getBindingAdapter();
        try {
            List<JsonReader> items = Session.call("/account/shop/buy", Map.of("id", this.holder.id)).getList("items");
            store.handler.post(() -> store.setItems(items));
            MainActivity.handler.queue.add(ActionTask.REFRESH_STATE);
        } catch (IOException e) {
            MainActivity.showMessage(R.string.request_failed);
        }
    }

    public BuyTask(ProfileStore.FriendViewHolder holder) {
        this.holder = holder;
    }
}
