/*
 * Robolectric tests that reach the drawer's suggestion and privacy screens the way a user does,
 * from the main player screen. fromDrawer starts playerActivity and waits until the refer number
 * "myRefer" is saved in the "AllValues" preferences. It then presses backButton to open the
 * drawer, clicks the given row and follows the activity that click started. The suggestion tests
 * read the chat node back afterwards to see what the send button wrote.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.playerActivity;

/** The drawer's "Movie Suggestion" and "Privacy Policy" screens. */
public class DrawerScreensTest extends AppTestBase {

    /**
     * Chat node for refer number 1001, the first number the backend stub hands out, so the device
     * under test is given it.
     */
    private static final String CHAT = "https://movies-db.example/mix/soffuChatMessage/1001";

    @Test
    public void suggestionGoesIntoTheChatWithAdmin() {
        feedbackActivity screen = fromDrawer(0, feedbackActivity.class);
        EditText field = screen.findViewById(R.id.feedbackText);
        field.setText("Season 2 of the detective series");
        screen.findViewById(R.id.feedbackSend).performClick();
        run(200);

        List<DataSnapshot> stored = children(CHAT);
        // The node already holds one message before the click (the empty-suggestion test expects
        // exactly one), so the sent one is the second child in key order.
        assertEquals(2, stored.size());
        DataSnapshot sent = stored.get(1);
        assertEquals("Season 2 of the detective series", sent.child("message").getValue());
        // whoSend carries the sender's refer number, the same 1001 as the chat path.
        assertEquals("1001", sent.child("whoSend").getValue());
        assertEquals("false", sent.child("seen").getValue());
        // Time is two digits, a colon and two digits; the date is a two-digit day, a three-letter
        // month and a four-digit year, separated by dashes.
        assertTrue(String.valueOf(sent.child("time").getValue()).matches("\\d\\d:\\d\\d"));
        assertTrue(String.valueOf(sent.child("date").getValue()).matches("\\d\\d-\\w{3}-\\d{4}"));
        // A successful send also empties the input field.
        assertEquals("", field.getText().toString());
        assertEquals("Thanks, your suggestion was sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptySuggestionOnlyToasts() {
        feedbackActivity screen = fromDrawer(0, feedbackActivity.class);
        screen.findViewById(R.id.feedbackSend).performClick();
        run(200);
        assertEquals("Can't send empty messsage", ShadowToast.getTextOfLatestToast());
        // Nothing is written: the chat still has only its existing message.
        assertEquals(1, children(CHAT).size());
    }

    @Test
    public void privacyPolicyIsShown() {
        // The drawer rows are positional: row 0 opens the suggestion screen and row 4 the privacy
        // screen.
        privacyActivity screen = fromDrawer(4, privacyActivity.class);
        String texts = texts(screen);
        // The first argument puts the whole screen text into the failure message.
        assertTrue(texts, texts.contains("Privacy Policy"));
        assertTrue(texts, texts.contains("Refer number: the app's server assigns your device a refer number."));
    }

    /** The main screen as the launcher leaves it, then the given row of its drawer. */
    private <T extends Activity> T fromDrawer(int row, Class<T> type) {
        playerActivity main = start(playerActivity.class, new Intent(app, playerActivity.class));
        // the refer number comes from the backend in the background
        for (int i = 0; i < 300 && !app.getSharedPreferences("AllValues", 0).contains("myRefer"); i++) {
            // At most 300 waits of 100 ms; the loop ends as soon as the number is stored, so
            // whoSend can be 1001 when the suggestion is sent.
            run(100);
        }
        // The tests rely on backButton opening the drawer (silderLinear), and the 500 ms wait lets
        // it lay out its rows.
        main.findViewById(R.id.backButton).performClick();
        run(500);
        RecyclerView drawer = main.findViewById(R.id.silderLinear).findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so an
        // unknown or off-screen row ends in a NullPointerException here.
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        return follow(type);
    }
}
