/*
 * Base for Robolectric tests that drive MainActivity through its real widgets, against a
 * GameServer that is started on a free local port before each test and stopped after it. start
 * writes the server address and welcome flag into the default preferences, builds the activity and
 * then polls until GlobalState.ready. Helpers such as run, answer and nameProfile click a view and
 * then await a condition, draining the main looper on each round so that work posted from other
 * threads reaches the UI. newAccount, switchTo and befriend build accounts in order, and static
 * helpers read the latest dialog, toast or list row.
 */
package git.artdeell.autowax;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import json.JsonReader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

// Starts the app as a user would, against a new stand-in game server on this machine.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    GameServer server;
    MainActivity activity;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which start reads back through server.port().
        server = new GameServer(0);
        // These statics are reset so that the wait in start and any check of the session see only
        // this test's state.
        GlobalState.ready = false;
        MainActivity.session = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void start(boolean welcome) {
        // Both preferences are committed synchronously before the activity is built, because the
        // address and the welcome flag must already be stored when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", "http://127.0.0.1:" + server.port()).putBoolean("showWelcome", welcome).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> GlobalState.ready);
    }

    void await(BooleanSupplier done) {
        // Polls up to 2000 times with 5 ms sleeps, so about 10 seconds plus the idling time, then
        // fails through assertTrue if done is still false.
        for (int i = 0; i < 2000; i++) {
            // Runs the tasks queued on the paused main looper, such as results posted back by
            // background work, so that the condition can change.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    // clicks, then waits until the task that the click started is done
    void run(View button) {
        button.performClick();
        // buttonsLocked is taken as the sign that a task is running, so a click that starts no
        // task returns on the first check.
        await(() -> !activity.buttonsLocked);
    }

    void menu(int item) {
        // A fresh menu is filled through onCreateOptionsMenu on every call, so item is a position
        // in the menu as built, not a menu id.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(item)).click();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a new account through the load button, the kept one forgotten first
    String newAccount() {
        if (activity == null) {
            start(false);
        }
        // An empty kept user makes the load button sign in a new account, because the server
        // creates an account for an empty user; switchTo then returns that account's id.
        MainActivity.prefs.edit().putString("user", "").commit();
        return switchTo("");
    }

    String switchTo(String user) {
        MainActivity.prefs.edit().putString("user", user).commit();
        // The load button reads the kept user, so the commit above has to come first.
        run(activity.loadButton);
        return MainActivity.session.user;
    }

    // makes another account, then signs in a new one that is its friend; answers the other's id
    String befriend() throws IOException {
        String other = newAccount();
        // Session.call works with the current session, so this link is owned by the first account
        // and is accepted later by the second.
        Session.call("/account/links/create", Map.of("name", "theirs"));
        newAccount();
        // links/open lists only links the caller does not own, and on a fresh server the first
        // account's link is the only one, so it sits at index 0.
        List<JsonReader> links = Session.call("/account/links/open", Map.of()).getList("links");
        Session.call("/account/links/accept", Map.of("id", links.get(0).getLong("id")));
        return other;
    }

    void lightList(String list, boolean okToAll) {
        // After the click the white list dialog is the latest one, and its text and check box are
        // set before OK, whose task is awaited.
        activity.wlButton.performClick();
        ((EditText) dialog().findViewById(R.id.wlText)).setText(list);
        ((CheckBox) dialog().findViewById(R.id.wlOkToAll)).setChecked(okToAll);
        run(button(DialogInterface.BUTTON_POSITIVE));
    }

    // opens the menu item's dialog and answers its text field, if any, and OK
    void answer(int item, String text) {
        menu(item);
        // A dialog built with a custom view exposes it through its shadow, and text is set only
        // when that view is an EditText, so a null text is fine for dialogs without a field.
        if (shadowOf(dialog()).getView() instanceof EditText) {
            ((EditText) shadowOf(dialog()).getView()).setText(text);
        }
        run(button(DialogInterface.BUTTON_POSITIVE));
    }

    // waits for the profile name dialog that follows `previous`, names the profile and waits for it
    void nameProfile(AlertDialog previous, String name) {
        // Compares by identity to wait for a newer dialog, because the name dialog appears only
        // after the earlier step's task ends.
        await(() -> dialog() != previous);
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        // The profile is stored under "profile." plus the name, and the wait also covers the task
        // that runs after the save.
        await(() -> MainActivity.prefs.contains("profile." + name) && !activity.buttonsLocked);
    }

    int count(String key) {
        return MainActivity.session.account.getInt(key);
    }

    String status() {
        return activity.statusText.getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static View button(int which) {
        return dialog().getButton(which);
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView creates no child views until it is measured and laid out, so an exact
        // 1000 by 2000 layout is forced first; position counts laid-out children, which matches
        // the adapter position for short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
