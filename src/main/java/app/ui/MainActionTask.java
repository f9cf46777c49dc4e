/*
 * Runs one main-screen action on a background thread, chosen by kind. Kinds 0 to 4 post an empty
 * body to the matching path in PATHS, and kind 2 also opens the shop dialog with the returned
 * items on the main thread. Kind 11 instead shows the locked, loading state and signs in again
 * with the saved account id. Every kind but 11 ends by queueing RESET_STATE_A, whether the call
 * succeeded or not.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.ProfileStore;
import git.artdeell.autowax.R;
import git.artdeell.autowax.Session;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import json.JsonReader;

public final class MainActionTask implements Runnable {
    // 0 heart applicator, 1 Eden run, 2 shop, 3 send gifts, 4 get gifts
    private static final String[] PATHS = {"/account/hearts", "/account/eden", "/account/shop",
            "/account/gifts/send", "/account/gifts/claim"};

    public final MainActivity activity;
    public final int kind;

    @Override
    public final void run() {
        // Handled before PATHS is indexed, since 11 has no entry there; the return also avoids a
        // second reset, because ProfileTask queues its own.
        if (this.kind == 11) { // sign in with the kept account
            MainActivity.handler.queue.add(ActionTask.DISABLE_BUTTONS);
            MainActivity.handler.queue.add(ActionTask.SHOW_LOADING);
            new ProfileTask(this.activity, MainActivity.prefs.getString("user", ""), 0).run();
            return;
        }
        try {
            // Session.call also stores any account in the answer on the session, which
            // refreshState later displays.
            JsonReader answer = Session.call(PATHS[this.kind], Map.of());
            if (this.kind == 2) {
                List<JsonReader> items = answer.getList("items");
                MainActivity.handler.post(() -> openShop(items));
            }
        } catch (IOException e) {
            MainActivity.showMessage(R.string.request_failed);
        }
        MainActivity.handler.queue.add(ActionTask.RESET_STATE_A);
    }

    /**
     * Builds the shop on the main thread. The recycler gets a layout manager and the store as its
     * adapter, and the load bar is hidden because the items have already arrived. The dialog frees
     * the store's resources however it is dismissed.
     */
    private static void openShop(List<JsonReader> items) {
        ProfileStore store = new ProfileStore();
        store.rootView = store.inflater.inflate(R.layout.universal_dual_layout, null);
        RecyclerView list = store.rootView.findViewById(R.id.uni_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(store.activity));
        list.setAdapter(store);
        store.rootView.findViewById(R.id.uni_loadBar).setVisibility(View.GONE);
        store.setItems(items);
        store.dialog = new AlertDialog.Builder(store.activity)
                .setTitle(R.string.sp_title)
                .setView(store.rootView)
                .setNegativeButton(android.R.string.cancel, SimpleDialogClick.CLOSE_SHOP)
                .setOnDismissListener(store::releaseResources)
                .show();
    }

    public MainActionTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
