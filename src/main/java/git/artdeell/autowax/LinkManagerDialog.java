/*
 * Adapter for the account's own links, with its dialog's views kept as public fields for the tasks
 * that fill them. Each row shows a link's name above its id. LinkLoadTask posts fresh lists to
 * setLinks on the main thread, which swaps the list in whole, redraws every row and hides the
 * loading bar.
 */
package git.artdeell.autowax;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import json.JsonReader;

// This account's own links, by name and id.
public final class LinkManagerDialog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MainActivity activity;
    public RecyclerView linkList;
    public Button createLinkButton;
    public TextView usernameText;
    public View loadingBar;
    public AlertDialog alertDialog;
    /**
     * Empty until the first load, so the dialog opens with no rows and LinkLoadTask has a list to
     * fall back on.
     */
    public List<JsonReader> links = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.links.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(this.activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JsonReader link = this.links.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(link.getString("name"));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.valueOf(link.getLong("id")));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLinks(List<JsonReader> links) {
        // Replaced rather than merged, so the rows always match the last answer received.
        this.links = links;
        notifyDataSetChanged();
        this.loadingBar.setVisibility(View.GONE);
    }

    public LinkManagerDialog(MainActivity activity) {
        this.activity = activity;
    }
}
