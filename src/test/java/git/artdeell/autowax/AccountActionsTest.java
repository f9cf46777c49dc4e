/*
 * Drives the main screen end to end: light lists, dropping light, the Eden run, hearts and gifts,
 * each checked through the account counts, the status line or the last toast. The first argument
 * to answer follows MainActivity's MENU order, so 2 is the Eden run, 3 the heart applicator and 7
 * the light drop.
 */
package git.artdeell.autowax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountActionsTest extends AppTest {
    @Test
    public void stopEndsALightListRunBeforeTheNextLevel() {
        newAccount();
        activity.wlButton.performClick();
        ((EditText) dialog().findViewById(R.id.wlText)).setText("Isle,Vault");
        synchronized (server) { // the first level is held in the stand-in until stop is pressed
            button(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for the locked state beginTask sets, so the stop click lands during the run.
            await(() -> activity.buttonsLocked);
            // Stop is pressed while the first level's call is still open, so the check after that
            // level ends the run before Vault and only Isle's 5 light counts.
            activity.stopButton.performClick();
        }
        await(() -> !activity.buttonsLocked);
        assertEquals(5, count("light"));
    }

    @Test
    public void lightListCollectsEachLevelAndKeepsTheList() {
        newAccount();
        lightList("Isle\nForest", false);
        assertEquals("Isle\nForest", MainActivity.prefs.getString("lightlist", null));
        lightList("", false);
        assertEquals(15 + 75, count("light"));
        // status_account takes the user, light, candles and hearts in the order refreshState
        // passes them.
        assertEquals(activity.getString(R.string.status_account, MainActivity.session.user, 90, 0, 0), status());
    }

    @Test
    public void refusedLevelStopsTheRunUnlessOkToAll() {
        newAccount();
        // Nowhere is refused, so without okToAll the run ends after Isle with a failure toast;
        // with okToAll it carries on to Forest.
        lightList("Isle,Nowhere,Forest", false);
        assertEquals(activity.getString(R.string.request_failed), toast());
        assertEquals(5, count("light"));
        lightList("Isle,Nowhere,Forest", true);
        assertEquals(5 + 15, count("light"));
    }

    @Test
    public void dropLightFollowsTheAmountRules() {
        newAccount();
        lightList("Vault", false);
        // 0 gives the zero-amount toast, and an empty answer drops nothing, leaving Vault's 20; 21
        // is more than is held and is refused; 7 leaves 20 - 7 = 13.
        answer(7, "0");
        assertEquals(activity.getString(R.string.drop_lequal_zero), toast());
        answer(7, "");
        assertEquals(20, count("light"));
        answer(7, "21");
        assertEquals(activity.getString(R.string.request_failed), toast());
        answer(7, "7");
        assertEquals(13, count("light"));
    }

    @Test
    public void edenRunTurnsLightIntoCandles() {
        newAccount();
        // With no light yet the Eden run is refused; after two levels the status shows all light
        // gone and 5 candles.
        answer(2, null);
        assertEquals(activity.getString(R.string.request_failed), toast());
        lightList("Vault,Isle", false);
        answer(2, null);
        assertEquals(activity.getString(R.string.status_account, MainActivity.session.user, 0, 5, 0), status());
    }

    @Test
    public void heartApplicatorGivesEachFriendAHeart() throws IOException {
        newAccount();
        // Refused while there is no friend; afterwards one heart costs a candle, 5 down to 4, and
        // the friend's account holds 1 heart.
        answer(3, null);
        assertEquals(activity.getString(R.string.request_failed), toast());
        String friend = befriend();
        lightList("Vault,Isle", false);
        answer(2, null);
        answer(3, null);
        assertEquals(4, count("candles"));
        switchTo(friend);
        assertEquals(1, count("hearts"));
    }

    @Test
    public void giftsSentByOneAreClaimedByTheFriend() throws IOException {
        newAccount();
        // Sending with no friend is refused; once befriended, the friend's claim yields 1 light.
        run(activity.sendGiftsButton);
        assertEquals(activity.getString(R.string.request_failed), toast());
        String friend = befriend();
        run(activity.sendGiftsButton);
        switchTo(friend);
        run(activity.getGiftsButton);
        assertEquals(1, count("light"));
    }

    @Test
    public void signedOutActionsAskToSignInFirst() throws InterruptedException {
        // Started without an account, so each action must stop at requestLogin's toast.
        start(false);
        run(activity.sendGiftsButton);
        assertEquals(activity.getString(R.string.login_first), toast());
        ShadowToast.reset();
        lightList("Isle", false);
        assertEquals(activity.getString(R.string.login_first), toast());
        ShadowToast.reset();
        answer(7, "3");
        Thread.sleep(500); // a drop started while signed out would have failed by now
        // Runs the posted toasts before the last one is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_first), toast());
    }
}
