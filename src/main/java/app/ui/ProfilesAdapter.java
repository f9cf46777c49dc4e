/*
 * Lists the saved profile names as plain text rows. A tap reads the account id stored under
 * "profile." plus the tapped text and closes the dialog. It then clears the session and locks the
 * screen through prepareTask, and signs in with that id on a new thread.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import git.artdeell.autowax.MainActivity;

import java.util.List;

// The saved profiles; a tap signs in with that profile's account.
public final class ProfilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<String> profiles;
    public AlertDialog alertDialog;

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the row view itself
        // is the TextView.
        return new RecyclerView.ViewHolder(this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(this.profiles.get(position));
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MainActivity act = MainActivity.handler.activity;
        // A name with no saved id reads as "", which ProfileTask treats as a new account.
        String user = MainActivity.prefs.getString("profile." + ((TextView) view).getText(), "");
        this.alertDialog.dismiss();
        act.prepareTask();
        new Thread(new ProfileTask(act, user, 0)).start();
    }
}
