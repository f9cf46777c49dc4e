/*
 * Provides shared dialog button listeners whose mode picks a fixed action: dismiss, cancel, apply
 * a theme choice, exit the process, or do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import git.artdeell.autowax.MainActivity;

import theme.ThemeControl;

public final class SimpleDialogClick implements DialogInterface.OnClickListener {
    /**
     * Several constants behave alike; CLOSE_DIALOG and CANCEL_DROP, for example, both dismiss and
     * differ only in their mode number.
     */
    public static final SimpleDialogClick CLOSE_DIALOG             = new SimpleDialogClick(0);
    public static final SimpleDialogClick CANCEL_DROP              = new SimpleDialogClick(1);
    public static final SimpleDialogClick CANCEL_HEARTS            = new SimpleDialogClick(2);
    public static final SimpleDialogClick THEME_PICKER             = new SimpleDialogClick(3);
    public static final SimpleDialogClick CANCEL_THEME             = new SimpleDialogClick(4);
    public static final SimpleDialogClick CANCEL_SETCP             = new SimpleDialogClick(5);
    public static final SimpleDialogClick CANCEL_EDEM              = new SimpleDialogClick(6);
    public static final SimpleDialogClick CLOSE_ABOUT              = new SimpleDialogClick(7);
    public static final SimpleDialogClick CANCEL_CLOSE             = new SimpleDialogClick(8);
    public static final SimpleDialogClick EXIT_APP                 = new SimpleDialogClick(9);
    public static final SimpleDialogClick EXIT_AFTER_DISMISS       = new SimpleDialogClick(10);
    public static final SimpleDialogClick NOOP                     = new SimpleDialogClick(11);
    public static final SimpleDialogClick CLOSE_SHOP               = new SimpleDialogClick(12);

    /**
     * Values 0 to 11 have their own case; 12 and any larger value reach the default, which does
     * nothing.
     */
    public final int mode;

    public SimpleDialogClick(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                // cancel, unlike dismiss, also fires the dialog's cancel listener, if one is set,
                // before closing it.
                dialog.cancel();
                return;
            case 3: {
                // Theme picker: saves theme choice and applies it immediately
                if (which == 0) {
                    ThemeControl.setNightMode(-1);
                } else if (which == 1) {
                    ThemeControl.setNightMode(2);
                } else if (which == 2) {
                    ThemeControl.setNightMode(1);
                }
                // The row index is stored as given, even for a row with no matching case above.
                MainActivity.prefs.edit().putInt("themeMode", which).apply();
                return;
            }
            case 4:
                dialog.cancel();
                return;
            case 5:
                dialog.cancel();
                return;
            case 6:
                dialog.cancel();
                return;
            case 7:
                // Only the about dialog's close goes through this try, so an exception from
                // dismiss is printed instead of thrown on.
                try {
                    dialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                dialog.cancel();
                return;
            case 9:
                // Exits without closing the dialog first; the next mode dismisses before exiting.
                System.exit(0);
                return;
            case 10:
                dialog.dismiss();
                System.exit(0);
                return;
            case 11: // does nothing; the dialog closes by itself
                return;
            default: // the shop's cancel: does nothing; the dialog closes by itself
                return;
        }
    }
}
