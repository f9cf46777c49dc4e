/*
 * Adds the typed name to the saved set of profile names and stores the account id under "profile."
 * plus that name, the key ProfilesAdapter reads back on a tap.
 */
package app.ui;

import android.widget.EditText;

import git.artdeell.autowax.MainActivity;

import java.util.HashSet;
import java.util.Set;

// Saves the account as a profile under the typed name; an empty name saves nothing.
public final class LinkCreateTask implements Runnable {
    public final String user;
    public final EditText nameField;

    @Override
    public final void run() {
        String name = this.nameField.getText().toString();
        if (name.isEmpty()) {
            return;
        }
        // The stored set is copied before adding, since a set returned by getStringSet must not be
        // edited in place; a name already saved stays once and its id is replaced.
        Set<String> profiles = new HashSet<>(MainActivity.prefs.getStringSet("profiles", new HashSet<String>()));
        profiles.add(name);
        MainActivity.prefs.edit().putStringSet("profiles", profiles).putString("profile." + name, this.user).apply();
    }

    public LinkCreateTask(String user, EditText nameField) {
        this.user = user;
        this.nameField = nameField;
    }
}
