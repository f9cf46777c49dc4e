/*
 * Dispatches the menu items by menuIndex, with one branch per item and the last branch as the
 * default. Most branches first check the activity's buttonsLocked flag, which is set while a task
 * runs, and do nothing when it is set; the profiles, key erase and about branches skip that check.
 * Branches build an AlertDialog on the activity and hand its buttons to other listener classes of
 * this package, or start a background thread for loading. The key erase branch is the exception:
 * it does its work inline and then ends the process.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import git.artdeell.autowax.LinkManagerDialog;
import git.artdeell.autowax.MainActivity;
import git.artdeell.autowax.R;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;

public final class MainMenuClick implements MenuItem.OnMenuItemClickListener {
    /**
     * Values 0 to 8 each pick a branch; anything else opens the about dialog.
     */
    public final int menuIndex;
    public final MainActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Starts false and becomes true only in the link manager branch when the dialog opens, or
        // in the key erase branch when deletion finishes without an exception.
        boolean handled = false;
        switch (this.menuIndex) {
            case 0: {
                // a_profiles
                ProfilesAdapter store = new ProfilesAdapter();
                Activity host = MainActivity.handler.activity;
                store.inflater = LayoutInflater.from(host);
                AlertDialog.Builder builder = new AlertDialog.Builder(host);
                RecyclerView lv = new RecyclerView(host, null);
                lv.setLayoutManager(new LinearLayoutManager(host));
                store.profiles = new ArrayList<>();
                // Copies the saved profile set into a list, so the order follows the set's
                // iteration order; with nothing saved the list is empty.
                store.profiles.addAll(MainActivity.prefs.getStringSet("profiles", new HashSet<String>()));
                lv.setAdapter(store);
                builder.setTitle(R.string.a_profiles);
                builder.setView(lv);
                builder.setNegativeButton(android.R.string.cancel, new ProfileCancelClick(store, 0));
                // NOOP is set only so the positive button exists; its real listener is attached
                // after show.
                builder.setPositiveButton(R.string.a_new, SimpleDialogClick.NOOP);
                
                // The dialog is shown only while the host is alive; otherwise nothing is shown and
                // the item still counts as handled.
                if (!host.isFinishing() && !host.isDestroyed()) {
                    // getButton returns the button only after show, so the listener swap must
                    // follow this call.
                    store.alertDialog = builder.show();
                    
                    // own listener on the positive button, so pressing it does not close the dialog
                    store.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ButtonClick(store));
                }
                return true;
            }
            case 1: {
                // setcp
                MainActivity act = this.activity;
                Log.i("buttonLockState", String.valueOf(act.buttonsLocked));
                if (!act.buttonsLocked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.handler.activity);
                    builder.setTitle(R.string.setcp);
                    EditText input = new EditText(MainActivity.handler.activity);
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    builder.setView(input);
                    // Mode 1 sends the typed text to the ProfileTask branch of InputDialogClick.
                    builder.setPositiveButton(android.R.string.ok, new InputDialogClick(act, input, 1));
                    builder.setNegativeButton(android.R.string.cancel, SimpleDialogClick.CANCEL_SETCP);
                    builder.show();
                }
                return true;
            }
            case 2: {
                // edemrun
                MainActivity act = this.activity;
                if (!act.buttonsLocked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.handler.activity);
                    builder.setTitle(R.string.edemrun_title);
                    builder.setMessage(R.string.edemrun_message);
                    // ConfirmClick gets 1 here and 0 in the next branch; ConfirmClick decides
                    // which action each number runs.
                    builder.setPositiveButton(android.R.string.ok, new ConfirmClick(act, 1));
                    builder.setNegativeButton(android.R.string.cancel, SimpleDialogClick.CANCEL_EDEM);
                    builder.show();
                }
                return true;
            }
            case 3: {
                // happlicator_title
                MainActivity act = this.activity;
                if (!act.buttonsLocked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.handler.activity);
                    builder.setTitle(R.string.happlicator_title);
                    // The warning string is parsed as HTML, so its markup is shown as formatting
                    // rather than as text.
                    builder.setMessage(Html.fromHtml(act.getString(R.string.happlicator_warning)));
                    builder.setPositiveButton(android.R.string.ok, new ConfirmClick(act, 0));
                    builder.setNegativeButton(android.R.string.cancel, SimpleDialogClick.CANCEL_HEARTS);
                    builder.show();
                }
                return true;
            }
            case 4: {
                // link_manager
                MainActivity act = this.activity;
                if (!act.buttonsLocked) {
                    // The LinkManagerDialog serves as the RecyclerView adapter and holds every
                    // view it uses, all assigned before LinkLoadTask starts.
                    LinkManagerDialog dialog = new LinkManagerDialog(act);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                    builder.setTitle(R.string.link_manager);
                    View layout = dialog.activity.getLayoutInflater().inflate(R.layout.link_manager_dalog, null);
                    dialog.linkList = layout.findViewById(R.id.linkListView);
                    dialog.linkList.setLayoutManager(new LinearLayoutManager(dialog.activity));
                    dialog.linkList.setAdapter(dialog);
                    dialog.createLinkButton = layout.findViewById(R.id.createLinkButton);
                    dialog.createLinkButton.setOnClickListener(new ButtonClick(dialog));
                    dialog.usernameText = layout.findViewById(R.id.editTextUsername);
                    dialog.loadingBar = layout.findViewById(R.id.loadingProgressBar);
                    
                    builder.setView(layout);
                    dialog.alertDialog = builder.show();

                    dialog.loadingBar.setVisibility(View.VISIBLE);
                    new Thread(new LinkLoadTask(dialog, 0)).start();
                    handled = true;
                }
                // Unlike the other branches, this one returns false when locked, so the click is
                // reported as unhandled.
                return handled;
            }
            case 5: {
                // themeselector_select_theme
                MainActivity act = this.activity;
                if (!act.buttonsLocked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.handler.activity);
                    builder.setTitle(R.string.themeselector_select_theme);
                    builder.setItems(R.array.theme_selector_array, SimpleDialogClick.THEME_PICKER);
                    builder.setNegativeButton(android.R.string.cancel, SimpleDialogClick.CANCEL_THEME);
                    builder.show();
                }
                return true;
            }
            case 6: {
                // erase the device keys and restart
                MainActivity act = this.activity;
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // The Android keystore must be loaded, with null parameters, before its
                    // aliases can be read.
                    keyStore.load(null);
                    Enumeration<String> aliases = keyStore.aliases();
                    while (aliases.hasMoreElements()) {
                        String alias = aliases.nextElement();
                        // Only entries whose alias begins with the fixed prefix are removed; all
                        // other keys in the store remain.
                        if (alias.startsWith("com.tgc.sky.devicekey-sub")) {
                            keyStore.deleteEntry(alias);
                        }
                    }
                    handled = true;
                } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
                    e.printStackTrace();
                }

                if (handled) {
                    Toast.makeText(act, R.string.erase_keymaster_ok, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(act, R.string.erase_keymaster_fail, Toast.LENGTH_SHORT).show();
                }
                // The process ends whether or not the erase succeeded.
                System.exit(0); 
                return true;
            }
            case 7: { // drop light count
                MainActivity act = this.activity;
                if (!act.buttonsLocked) {
                    Activity host = MainActivity.handler.activity;
                    if (!host.isFinishing() && !host.isDestroyed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(host);
                        builder.setTitle(R.string.drop_light_count);
                        if (!host.isFinishing() && !host.isDestroyed()) {
                            EditText input = new EditText(host);
                            input.setHint(R.string.drop_light_hint);
                            // Signed input lets a minus sign be typed; InputDialogClick then
                            // refuses zero or negative amounts with a message.
                            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                            builder.setView(input);
                            // Mode 0 selects the drop light branch of InputDialogClick.
                            builder.setPositiveButton(android.R.string.ok, new InputDialogClick(act, input, 0));
                            builder.setNegativeButton(android.R.string.cancel, SimpleDialogClick.CANCEL_DROP);
                            if (!host.isFinishing() && !host.isDestroyed()) {
                                builder.show();
                            }
                        }
                    }
                }
                return true;
            }
            case 8: { // sp_title
                MainActivity act = this.activity;
                if (!act.buttonsLocked) {
                    // Hands the whole action to the activity with code 2; nothing else is set up
                    // here.
                    act.startAction(2);
                }
                return true;
            }
            default: {
                // autowax_about
                Activity host = this.activity;
                // The about dialog is refused once the activity is finishing or destroyed, and
                // this is checked again just before show.
                if (host.isDestroyed() || host.isFinishing()) return true;
                AlertDialog.Builder builder = new AlertDialog.Builder(host);
                builder.setTitle(R.string.autowax_about_title);
                builder.setMessage(Html.fromHtml(host.getString(R.string.autowax_about)));
                builder.setPositiveButton(android.R.string.ok, SimpleDialogClick.CLOSE_ABOUT);
                if (!(host.isDestroyed() || host.isFinishing())) {
                    // Any exception from show is printed and swallowed, so the click still reports
                    // true.
                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
    }

    public MainMenuClick(MainActivity activity, int menuIndex) {
        this.menuIndex = menuIndex;
        this.activity = activity;
    }
}
