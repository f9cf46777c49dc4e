/*
 * Passes the mode to UiModeManager through the created activity; only -1 is translated, to
 * MODE_NIGHT_AUTO, since 1 and 2 already equal MODE_NIGHT_NO and MODE_NIGHT_YES.
 */
package theme;

import android.app.UiModeManager;

import git.artdeell.autowax.MainActivity;

public final class ThemeControl {
    // -1 follows the system, 1 is light, 2 is dark
    public static void setNightMode(int mode) {
        UiModeManager manager = MainActivity.handler.activity.getSystemService(UiModeManager.class);
        manager.setApplicationNightMode(mode == -1 ? UiModeManager.MODE_NIGHT_AUTO : mode);
    }
}
