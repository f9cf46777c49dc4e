/*
 * Drives MainActivity's start-up and its menu: the status text, both answers to the welcome
 * dialog, saving and switching profiles, sign-in by a typed id, the theme choice and the about
 * dialog. Each test either calls start with the welcome flag it needs or lets newAccount start the
 * activity without the welcome dialog.
 */
package git.artdeell.autowax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import server.GameServer;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsTheDetectedVersion() {
        start(false);
        // The user agent must carry the server's BUILD between "." and " (", which rules out a
        // match inside a longer number.
        assertTrue(GlobalState.userAgent.contains("." + GameServer.BUILD + " ("));
        assertEquals(activity.getString(R.string.status_signed_out, GlobalState.userAgent), status());
    }

    @Test
    public void welcomeSaveSignsInANewAccountAndAsksItsName() {
        start(true);
        AlertDialog welcome = dialog();
        // OK on the welcome dialog signs in a new account and opens the name dialog; once the
        // profile is named, it holds the session user and showWelcome is off.
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        nameProfile(welcome, "main");
        assertEquals(MainActivity.session.user, MainActivity.prefs.getString("profile.main", null));
        assertFalse(MainActivity.prefs.getBoolean("showWelcome", true));
    }

    @Test
    public void welcomeSkipSignsInAndShowsAgainNextStart() {
        start(true);
        AlertDialog welcome = dialog();
        // Skipping also signs in, but it leaves showWelcome on, so a second start shows a new
        // welcome dialog.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> MainActivity.session != null && status().contains(MainActivity.session.user));
        start(true);
        assertTrue(dialog() != welcome && dialog().isShowing());
    }

    @Test
    public void loadButtonSignsInWithTheKeptAccount() {
        String user = newAccount();
        // Clearing the session makes the second start begin signed out, so the load button has to
        // sign in from the kept user.
        MainActivity.session = null;
        start(false);
        run(activity.loadButton);
        System.out.println(status()); // the README's start command shows it
        assertEquals(user, MainActivity.session.user);
        // A new account starts at zero in each of the three numbers that the status line shows.
        assertEquals(activity.getString(R.string.status_account, user, 0, 0, 0), status());
    }

    @Test
    public void profilesSwitchAccountsAndNewMakesOne() {
        start(false);
        // Each pass presses OK in the profiles dialog, which signs in a new account and names it,
        // giving the profiles a and b.
        for (String name : new String[] {"a", "b"}) {
            menu(0);
            AlertDialog profiles = dialog();
            button(DialogInterface.BUTTON_POSITIVE).performClick();
            nameProfile(profiles, name);
        }
        menu(0);
        RecyclerView list = (RecyclerView) shadowOf(dialog()).getView();
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is a TextView holding a profile name, and clicking it signs in the account stored
        // under that name.
        TextView row = (TextView) row(list, 0);
        run(row);
        assertEquals(MainActivity.prefs.getString("profile." + row.getText(), null), MainActivity.session.user);
    }

    @Test
    public void setcpSignsInByIdAndRefusesAnUnknownOne() {
        String user = newAccount();
        menu(1);
        AlertDialog setcp = dialog();
        ((TextView) shadowOf(setcp).getView()).setText(user);
        // OK signs in with the typed id and then asks for a profile name, so the id ends up under
        // profile.typed.
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        nameProfile(setcp, "typed");
        assertEquals(user, MainActivity.prefs.getString("profile.typed", null));
        // The server refuses an unknown id, and the failed sign-in leaves no session behind.
        answer(1, "nobody");
        assertEquals(activity.getString(R.string.request_failed), toast());
        assertNull(MainActivity.session);
    }

    @Test
    public void themePickerSetsTheNightMode() {
        start(false);
        UiModeManager modes = activity.getSystemService(UiModeManager.class);
        menu(5);
        // Item 1 sets night mode to yes and also saves 1 as themeMode, while item 0 sets it back
        // to automatic.
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(modes).getApplicationNightMode());
        assertEquals(1, MainActivity.prefs.getInt("themeMode", -1));
        menu(5);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(UiModeManager.MODE_NIGHT_AUTO, shadowOf(modes).getApplicationNightMode());
    }

    @Test
    public void aboutShowsTheAboutText() {
        start(false);
        menu(9);
        assertEquals(activity.getString(R.string.autowax_about), shadowOf(dialog()).getMessage().toString());
    }
}
