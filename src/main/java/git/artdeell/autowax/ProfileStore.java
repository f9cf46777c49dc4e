/*
 * Shows purchasable items as a tree that the user can browse level by level. setItems groups
 * parsed JSON items by their "dep" parent id into childrenByParent, and the list displays the
 * children of currentParentId. Tapping a row pushes the current parent onto parentStack and
 * descends into that row's children. Tapping its buy button starts a BuyTask on a new thread with
 * the holder. On a configuration change or low memory, the adapter dismisses the dialog and drops
 * its map, stack and strings.
 */
package git.artdeell.autowax;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import actions.BuyTask;

public class ProfileStore extends RecyclerView.Adapter implements ComponentCallbacks {
    public MainActivity activity;
    public Context context;
    public Handler handler;
    public LayoutInflater inflater;
    public String noText, yesText, infoFormat;
    public View rootView;
    public AlertDialog dialog;

    /**
     * Maps each parent id (an item's "dep" value) to the entries directly under it;
     * releaseResources sets it to null, after which setItems returns without doing anything.
     */
    public HashMap<Long, List<ProfileEntry>> childrenByParent = new HashMap<>();
    public List<ProfileEntry> currentEntries = new ArrayList<>();
    // Shown when the opened entry has no children
    public static final List<ProfileEntry> EMPTY_LIST = new ArrayList<>();
    /**
     * Starts at 0, so the first level shown holds the items whose "dep" is 0.
     */
    public long currentParentId;
    /**
     * Receives the previous parent id each time a row is opened.
     */
    public Stack<Long> parentStack = new Stack<>();

    /**
     * Reads the activity from MainActivity.handler, so that must be set before construction;
     * registering here is what lets the two callbacks below fire.
     */
    public ProfileStore() {
        activity = MainActivity.handler.activity;
        activity.registerComponentCallbacks(this);
        context = activity.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        inflater = LayoutInflater.from(activity);

        yesText = context.getString(R.string.yes);
        noText = context.getString(R.string.no);
        infoFormat = context.getString(R.string.sp_item_info_str);
    }
    @Override
    public int getItemCount() {
        return currentEntries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) viewHolder;
        ProfileStore.ProfileEntry pfs = currentEntries.get(i);
        friendViewHolder.id = pfs.id;
        friendViewHolder.nameView.setText(pfs.name);
        // For example, type "hat", cost 50 and approved true fill infoFormat's three placeholders
        // with "hat", 50 and the yes string.
        friendViewHolder.idView.setText(String.format(infoFormat, pfs.type, pfs.cost, pfs.approved ? yesText : noText));
        friendViewHolder.buyButton.setOnClickListener(friendViewHolder);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FriendViewHolder(inflater.inflate(R.layout.recyclable_friend_view, viewGroup, false));
    }



    public static class ProfileEntry {
        public final long id;
        public final String name;
        public final String type;
        public final int cost;
        public final boolean approved;

        /**
         * The "dep" value is read and discarded here; setItems reads it again as the grouping key.
         */
        public ProfileEntry(JsonReader reader) {
            id = reader.getLong("id");
            reader.getLong("dep");
            name = reader.getString("nm");
            type = reader.getString("ctyp");
            cost = reader.getInt("cst");
            approved = reader.getBoolean("ap");
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static final int DEFAULT_VIEW_TYPE = 0;
        public View rowView;
        public TextView nameView, idView;

        public Button buyButton;
        /**
         * Rewritten on every bind because holders are recycled; a row tap uses it as the next
         * parent id.
         */
        public long id;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = itemView;
            rowView.setOnClickListener(this);
            buyButton = itemView.findViewById(R.id.addRemoveButton);
            buyButton.setText(R.string.sp_buy);
            buyButton.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.friendUsernameView);
            idView = itemView.findViewById(R.id.friendIdView);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View view) {
            // One listener serves both the row and the buy button, so the clicked view decides
            // whether to navigate or buy.
            if (view.equals(rowView)) {
                // Open the clicked entry's children, remembering the current level
                parentStack.push(currentParentId);
                currentParentId = id;
                List<ProfileEntry> opt = childrenByParent.get(currentParentId);
                // An entry with no children shows the shared empty list, so getItemCount returns 0
                // instead of dereferencing null.
                currentEntries = opt == null ? EMPTY_LIST : opt;
                notifyDataSetChanged();
            } else {
                // The purchase runs off the main thread and is handed this holder.
                new Thread(new BuyTask(this)).start();
            }
        }
    }

    // Groups the items by their parent's id and shows the current level, the top one at first.
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<JsonReader> items) {
        if (childrenByParent == null) {
            return;
        }
        childrenByParent.clear();
        for (JsonReader item : items) {
            // For example, items with dep 0, 0 and 7 give two entries under key 0 and one under
            // key 7.
            childrenByParent.computeIfAbsent(item.getLong("dep"), k -> new ArrayList<>()).add(new ProfileEntry(item));
        }
        // Uses the current parent rather than the top level, so a refresh keeps the user on the
        // level they were viewing.
        List<ProfileEntry> opt = childrenByParent.get(currentParentId);
        currentEntries = opt == null ? EMPTY_LIST : opt;
        notifyDataSetChanged();
    }

    public void releaseResources(DialogInterface dialog) {
        // A dismiss that throws IllegalArgumentException is caught and printed so the cleanup
        // below still runs.
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        }
        if (childrenByParent != null) {
            childrenByParent.clear();
        }
        childrenByParent = null;
        if (parentStack != null) {
            parentStack.clear();
        }
        parentStack = null;
        infoFormat = null;
        yesText = null;
        noText = null;
        inflater = null;
        activity.unregisterComponentCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        // Passes the dialog field, so it must have been assigned before this callback fires.
        releaseResources(dialog);
        activity.unregisterComponentCallbacks(this);
    }

    @Override
    public void onLowMemory() {
        // Handled the same way as a configuration change: the adapter releases everything it
        // holds.
        releaseResources(dialog);
        activity.unregisterComponentCallbacks(this);
    }
}
