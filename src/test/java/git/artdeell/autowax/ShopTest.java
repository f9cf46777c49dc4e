/*
 * Tests the shop dialog on menu item 8 against the server's three items, of which Cape and Mask
 * have no parent and Cape trim depends on Cape. openShop earns candles through the white list and
 * menu item 2, and buy and refused click a row's button, then wait for the new candle count or for
 * a failure toast.
 */
package git.artdeell.autowax;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
    RecyclerView list;

    // a new account with 10 candles, in the shop
    ProfileStore openShop() {
        newAccount();
        // Each listed level adds its light, 20 + 20 + 5 + 5 = 50, and 50 / 5 gives the 10 candles.
        lightList("Vault,Vault,Isle,Isle", false);
        answer(2, null);
        menu(8);
        // The assignment inside the condition keeps the list once the shop dialog shows it.
        await(() -> (list = dialog().findViewById(R.id.uni_recyclerView)) != null);
        return (ProfileStore) list.getAdapter();
    }

    String info(int position) {
        return ((TextView) row(list, position).findViewById(R.id.friendIdView)).getText().toString();
    }

    void buy(int position, int candles) {
        row(list, position).findViewById(R.id.addRemoveButton).performClick();
        // Waits for both the account's count and the status line, because they update separately.
        await(() -> count("candles") == candles && status().contains(", candles: " + candles + ","));
    }

    void refused(int position) {
        // Resetting first means the wait below sees only the toast caused by this click.
        ShadowToast.reset();
        row(list, position).findViewById(R.id.addRemoveButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.request_failed), toast());
    }

    @Test
    public void shopOpensAtTheTopAndARowOpensItsChildren() {
        ProfileStore store = openShop();
        // Only the two items without a parent, Cape and Mask, show at first.
        assertEquals(2, store.getItemCount());
        assertEquals("Cape", ((TextView) row(list, 0).findViewById(R.id.friendUsernameView)).getText().toString());
        assertEquals("candles: 5, bought: no", info(0));
        row(list, 0).performClick();
        assertEquals("Cape trim", ((TextView) row(list, 0).findViewById(R.id.friendUsernameView)).getText().toString());
        refused(0); // its parent is not bought
        dialog().dismiss();
        // Dismissing the dialog is expected to clear the store's childrenByParent.
        await(() -> store.childrenByParent == null);
    }

    @Test
    public void buyFollowsTheShopRules() {
        openShop();
        buy(0, 5);
        assertEquals("candles: 5, bought: yes", info(0));
        refused(0); // bought already
        refused(1); // the mask costs a heart
        row(list, 0).performClick();
        // Opening Cape shows Cape trim at row 0, which costs 3 and takes the 5 candles down to 2.
        buy(0, 2);
    }
}
