/*
 * Checks the friend-link dialogs: the link manager on menu item 4 lists the caller's links and
 * creates one for each name, and the select button accepts another account's link, which makes the
 * two accounts friends.
 */
package git.artdeell.autowax;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FriendLinksTest extends AppTest {
    @Test
    public void linkManagerListsAndCreatesLinks() {
        newAccount();
        menu(4);
        // The views are looked up once because the same dialog stays open, and the progress bar
        // turning GONE marks the end of each load or create.
        View loading = dialog().findViewById(R.id.loadingProgressBar);
        RecyclerView list = dialog().findViewById(R.id.linkListView);
        TextView name = dialog().findViewById(R.id.editTextUsername);
        await(() -> loading.getVisibility() == View.GONE);
        // A new account owns no links yet.
        assertEquals(0, list.getAdapter().getItemCount());
        name.setText("mine");
        dialog().findViewById(R.id.createLinkButton).performClick();
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals("mine", ((TextView) row(list, 0).findViewById(android.R.id.text1)).getText().toString());
        // A successful create clears the name field, so the second click sends an empty name; the
        // server refuses it, a request_failed toast appears and the list keeps its one row.
        assertEquals("", name.getText().toString());
        dialog().findViewById(R.id.createLinkButton).performClick();
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.request_failed), toast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void selectAcceptsTheChosenLinkAndMakesFriends() throws IOException {
        newAccount();
        Session.call("/account/links/create", Map.of("name", "theirs"));
        newAccount();
        // The first pass presses OK without picking a row, and only the second pass picks row 0
        // before OK.
        for (int pass = 0; pass < 2; pass++) {
            activity.selectButton.performClick();
            RecyclerView list = dialog().findViewById(R.id.uni_recyclerView);
            await(() -> dialog().findViewById(R.id.uni_loadBar).getVisibility() == View.GONE);
            // Only the other account's link is listed, because the caller's own links are left
            // out.
            assertEquals(1, list.getAdapter().getItemCount());
            if (pass == 1) {
                row(list, 0).performClick();
            }
            button(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> !dialog().isShowing());
        }
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.fr_link_sucessful), toast());
        run(activity.sendGiftsButton); // refused without a friend
        assertEquals(activity.getString(R.string.fr_link_sucessful), toast());
    }
}
