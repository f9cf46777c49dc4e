/*
 * Single-choice adapter for other accounts' links. selected holds the chosen row's position and
 * stays -1 until a tap. Each row carries its position as a tag, so a tap sets selected from that
 * tag and redraws every row to move the check mark. LinkDialogClick reads selected to accept a
 * link.
 */
package git.artdeell.autowax;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import json.JsonReader;

// Other accounts' links; a tap chooses one.
public final class UniversalListDialog extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Taken from MainActivity.handler, so the activity must have been created before this adapter
     * is built.
     */
    public final MainActivity activity = MainActivity.handler.activity;
    public LayoutInflater inflater;
    public View loadBar;
    public AlertDialog alertDialog;
    public List<JsonReader> links = new ArrayList<>();
    public int selected = -1;

    @Override
    public int getItemCount() {
        return this.links.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(this.inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(this.links.get(position).getString("name"));
        // Only the row at selected is checked and every other row is cleared, which recycled rows
        // need.
        row.setChecked(position == this.selected);
        row.setTag(position);
        row.setOnClickListener(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        this.selected = (Integer) view.getTag();
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLinks(List<JsonReader> links) {
        this.links = links;
        notifyDataSetChanged();
        this.loadBar.setVisibility(View.GONE);
    }
}
