/*
 * Routes clicks on the main screen buttons by mode. 0 starts loading, 1 opens a list dialog and
 * fills it from a background thread, 2 calls startWL, 3 calls startSendGifts, and every other
 * value calls startGetGifts.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;
import git.artdeell.autowax.UniversalListDialog;

public final class MainButtonClick implements View.OnClickListener {
    /**
     * Fixed per listener; values above 3 all reach the default branch.
     */
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MainActivity act = this.activity;
                act.startLoading(false);
                return;
            }
            case 1: {
                // ht_select list dialog
                MainActivity act = this.activity;
                UniversalListDialog dialog = new UniversalListDialog();
                // Every view below is built from dialog.activity, which this method reads but does
                // not set.
                dialog.inflater = LayoutInflater.from(dialog.activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                View layout = dialog.activity.getLayoutInflater().inflate(R.layout.universal_dual_layout, null);
                RecyclerView map = layout.findViewById(R.id.uni_recyclerView);
                map.setLayoutManager(new LinearLayoutManager(dialog.activity));
                map.setAdapter(dialog);
                // loadBar and alertDialog are set on the adapter before the loading thread is
                // started below.
                dialog.loadBar = layout.findViewById(R.id.uni_loadBar);
                builder.setView(layout);
                builder.setTitle(R.string.ht_select);
                builder.setPositiveButton(android.R.string.ok, new LinkDialogClick(dialog, 0));
                dialog.alertDialog = builder.show();
                // The list is loaded off the main thread while the dialog is already showing.
                new Thread(new ListLoadTask(dialog, 0)).start();
                return;
            }
            case 2:
                this.activity.startWL(view);
                return;
            case 3:
                this.activity.startSendGifts(view);
                return;
            default:
                this.activity.startGetGifts(view);
                return;
        }
    }

    public MainButtonClick(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
