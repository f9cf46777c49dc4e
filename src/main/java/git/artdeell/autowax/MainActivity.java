/*
 * Main screen, and the hub the rest of the app reaches through statics: prefs, the main-thread
 * handler and the current session. Actions follow one cycle. beginTask clears the stop flag and
 * locks the buttons behind a loading bar, a background task does the network work, and a queued
 * reset brings the screen back. refreshState redraws the status line from GlobalState and the
 * session.
 */
package git.artdeell.autowax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ActionTask;
import app.ui.LightListDialogClick;
import app.ui.MainActionTask;
import app.ui.MainButtonClick;
import app.ui.MainHandler;
import app.ui.MainMenuClick;
import app.ui.ProfileTask;
import app.ui.SimpleDialogClick;
import app.ui.WelcomeDialogClick;

public class MainActivity extends Activity {
    /**
     * prefs and handler are set in onCreate, so background tasks and showMessage rely on the
     * activity having been created.
     */
    public static SharedPreferences prefs;
    public static MainHandler handler;
    /**
     * Null when signed out; volatile because background tasks replace it while the UI thread reads
     * it.
     */
    public static volatile Session session;

    // the option menu's titles, in MainMenuClick's order
    private static final int[] MENU = {R.string.a_profiles, R.string.setcp, R.string.edemrun_title,
            R.string.happlicator_title, R.string.link_manager, R.string.themeselector_select_theme,
            R.string.erase_keymaster, R.string.drop_light_count, R.string.sp_title, R.string.autowax_about_title};

    public TextView statusText;
    public ProgressBar loadingBar;
    public Button loadButton, stopButton, selectButton, wlButton, getGiftsButton, sendGiftsButton;
    public boolean buttonsLocked;
    /**
     * Volatile, since the stop button sets it on the UI thread while LightListTask reads it on a
     * worker; beginTask clears it.
     */
    public volatile boolean stopRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A saved "server" preference replaces the built-in address; without one, the default
        // stays.
        GlobalState.server = prefs.getString("server", GlobalState.server);
        handler = new MainHandler(this);
        setContentView(R.layout.activity_main);
        statusText = findViewById(R.id.statusText);
        loadingBar = findViewById(R.id.loadingBar);
        loadButton = findViewById(R.id.loadButton);
        stopButton = findViewById(R.id.stopButton);
        selectButton = findViewById(R.id.selectButton);
        wlButton = findViewById(R.id.wlButton);
        getGiftsButton = findViewById(R.id.getGiftsButton);
        sendGiftsButton = findViewById(R.id.sendGiftsButton);
        Button[] buttons = {loadButton, selectButton, wlButton, sendGiftsButton, getGiftsButton};
        // Index i is the button's place in this array, so loadButton is 0 and getGiftsButton is 4;
        // reordering the array changes what each button does.
        for (int i = 0; i < buttons.length; i++)
            buttons[i].setOnClickListener(new MainButtonClick(this, i));
        stopButton.setOnClickListener(v -> stopRequested = true);
        // Called before version detection starts, so the status reads as detecting until
        // GlobalState.ready is set.
        refreshState();
        new Thread(ActionTask.DETECT_VERSION).start();
        // A missing preference counts as true, so a first launch always shows the welcome dialog.
        if (prefs.getBoolean("showWelcome", true)) {
            Object lock = new Object();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.welcome_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.welcome_save, new WelcomeDialogClick(this, lock, 0))
                    .setNegativeButton(R.string.welcome_skip, new WelcomeDialogClick(this, lock, 1))
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++)
            menu.add(Menu.NONE, i, i, MENU[i]).setOnMenuItemClickListener(new MainMenuClick(this, i));
        return true;
    }

    public void beginTask() {
        stopRequested = false;
        ActionTask.DISABLE_BUTTONS.run();
        ActionTask.SHOW_LOADING.run();
    }

    public void prepareTask() {
        // The session is dropped first, so the sign-in that follows starts signed out and the
        // status shows no stale account.
        session = null;
        beginTask();
    }

    public void finishTask() {
        ActionTask.ENABLE_BUTTONS.run();
        ActionTask.HIDE_LOADING.run();
        refreshState();
    }

    public void refreshState() {
        // Read once, so the three fields below come from one session even if a worker replaces it
        // meanwhile.
        Session s = session;
        if (!GlobalState.ready) {
            statusText.setText(R.string.status_detecting);
        } else if (s == null) {
            statusText.setText(getString(R.string.status_signed_out, GlobalState.userAgent));
        } else {
            statusText.setText(getString(R.string.status_account, s.user, s.account.getInt("light"),
                    s.account.getInt("candles"), s.account.getInt("hearts")));
        }
    }

    public void requestLogin() {
        showMessage(R.string.login_first);
        finishTask();
    }

    public static void showMessage(int text) {
        handler.post(() -> Toast.makeText(handler.activity, text, Toast.LENGTH_SHORT).show());
    }

    public void startLoading(boolean ask) {
        beginTask();
        // ask selects ProfileTask kind 1, which then asks a profile name; with no saved "user",
        // the empty id makes a new account.
        new Thread(new ProfileTask(this, prefs.getString("user", ""), ask ? 1 : 0)).start();
    }

    // locks the UI, then runs MainActionTask's kind once signed in
    public void startAction(int kind) {
        // Buttons are locked before the sign-in check; requestLogin then unlocks them through
        // finishTask.
        beginTask();
        if (session == null) {
            requestLogin();
        } else {
            new Thread(new MainActionTask(this, kind)).start();
        }
    }

    public void startWL(View view) {
        View layout = getLayoutInflater().inflate(R.layout.light_list_dialog, null);
        EditText input = layout.findViewById(R.id.wlText);
        input.setText(prefs.getString("lightlist", ""));
        CheckBox okToAll = layout.findViewById(R.id.wlOkToAll);
        CheckBox showProgress = layout.findViewById(R.id.wlProgress);
        new AlertDialog.Builder(this)
                .setTitle(R.string.wl)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new LightListDialogClick(this, input, okToAll, showProgress))
                .setNegativeButton(android.R.string.cancel, SimpleDialogClick.CLOSE_DIALOG)
                .show();
    }

    public void startSendGifts(View view) {
        startAction(3);
    }

    public void startGetGifts(View view) {
        startAction(4);
    }
}
