/*
 * Walks from playerActivity's drawer into ChatwithAdmin and checks what sending a message does.
 * The message is pushed under mix/soffuChatMessage/1001 and shown beside the admin greeting that
 * is already stored. The input is then cleared, midPanel is hidden, and one chatNotification.php
 * post follows. openChat first waits for myRefer to be saved, clicks backButton, then clicks
 * drawer row 5 and builds the chat from the intent that click started. chatScreen keeps that
 * controller for the lifecycle test.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.playerActivity;

public class ChatTest extends AppTestBase {

    private static final String CHAT = "https://movies-db.example/mix/soffuChatMessage/1001";

    /**
     * Kept between the two openChat calls, so a second chat can be opened from the same drawer.
     */
    private playerActivity main;
    /**
     * The latest chat's controller, used to stop and start it again.
     */
    private ActivityController<ChatwithAdmin> chatScreen;

    @Test
    public void sentMessageIsStoredShownBesideTheAdminReplyAndNotified() {
        ChatwithAdmin chat = openChat();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.midPanel).getVisibility());

        send(chat, "Please add more horror movies");

        List<DataSnapshot> stored = children(CHAT);
        // Two entries: the greeting plus the one message just sent.
        assertEquals(2, stored.size());
        DataSnapshot sent = stored.get(1);
        assertEquals("Please add more horror movies", sent.child("message").getValue());
        assertEquals("1001", sent.child("whoSend").getValue());
        // seen is stored as the text "false", not as a boolean.
        assertEquals("false", sent.child("seen").getValue());
        // The time must look like 14:05 and the date like 01-Jan-2024, as the patterns require.
        assertTrue(String.valueOf(sent.child("time").getValue()).matches("\\d\\d:\\d\\d"));
        assertTrue(String.valueOf(sent.child("date").getValue()).matches("\\d\\d-\\w{3}-\\d{4}"));

        // Once a message has been sent, midPanel is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.midPanel).getVisibility());
        assertEquals("", ((EditText) chat.findViewById(R.id.message)).getText().toString());
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.chatRecylerView)).getAdapter().getItemCount());
        String texts = texts(chat);
        assertTrue(texts, texts.contains("Hello! How can we help?"));
        assertTrue(texts, texts.contains("Please add more horror movies"));

        // The notification post arrives in the background, so this polls up to 30 s in 100 ms
        // steps.
        for (int i = 0; i < 300 && BackendServer.posted("chatNotification.php").isEmpty(); i++) {
            run(100);
        }
        List<Map<String, String>> posted = BackendServer.posted("chatNotification.php");
        assertEquals(1, posted.size());
        // The notification carries referNo PRI628196, not the sender's 1001, together with the
        // message text.
        assertEquals("PRI628196", posted.get(0).get("referNo"));
        assertEquals("Please add more horror movies", posted.get(0).get("message"));
    }

    @Test
    public void laterMessagesAndAReopenedChatKeepTheConversation() {
        ChatwithAdmin chat = openChat();
        send(chat, "First question");
        send(chat, "Second question");
        assertEquals(3, children(CHAT).size());
        assertEquals("Second question", children(CHAT).get(2).child("message").getValue());
        assertEquals(3, ((RecyclerView) chat.findViewById(R.id.chatRecylerView)).getAdapter().getItemCount());

        // Finishing and reopening from the same drawer must read the stored conversation back.
        chat.finish();
        ChatwithAdmin again = openChat(5);
        run(200);
        // With messages already stored, the reopened chat has midPanel hidden.
        assertEquals(View.GONE, again.findViewById(R.id.midPanel).getVisibility());
        String texts = texts(again);
        assertTrue(texts, texts.contains("Hello! How can we help?"));
        assertTrue(texts, texts.contains("First question"));
        assertTrue(texts, texts.contains("Second question"));
    }

    @Test
    public void aStoppedChatFollowsTheConversationAgainWhenItStarts() {
        ChatwithAdmin chat = openChat();
        send(chat, "First question");
        send(chat, "Second question");
        RecyclerView list = chat.findViewById(R.id.chatRecylerView);
        RecyclerView.Adapter<?> shown = list.getAdapter();

        chatScreen.pause().stop();
        Map<String, String> reply = new HashMap<>();
        reply.put("message", "We will add some soon");
        reply.put("time", "10:00");
        reply.put("date", "01-Jan-2024");
        reply.put("whoSend", "PRI628196");
        reply.put("seen", "true");
        // The reply is pushed directly into the database with the same fields a sent message has.
        new Firebase(CHAT).push().setValue(reply);
        run(500);
        // While stopped, the screen keeps the same adapter object even after a new message is
        // stored.
        assertSame(shown, list.getAdapter());

        chatScreen.start().resume();
        run(500);
        // Starting again brings the list up to all four messages, the reply included.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(chat), texts(chat).contains("We will add some soon"));
    }

    @Test
    public void emptyMessageOnlyToasts() {
        ChatwithAdmin chat = openChat();
        // Sending with nothing typed only shows the toast: nothing is stored, the panel stays
        // visible and no notification is posted.
        chat.findViewById(R.id.sendButton).performClick();
        run(500);
        assertEquals("Can't send empty messsage", ShadowToast.getTextOfLatestToast());
        assertEquals(1, children(CHAT).size());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.midPanel).getVisibility());
        assertEquals(0, BackendServer.posted("chatNotification.php").size());
    }

    /** The main screen as the launcher leaves it, then its drawer's "Chat With Admin" row. */
    private ChatwithAdmin openChat() {
        main = start(playerActivity.class, new Intent(app, playerActivity.class));
        // the refer number comes from the backend in the background
        for (int i = 0; i < 300 && !app.getSharedPreferences("AllValues", 0).contains("myRefer"); i++) {
            run(100);
        }
        // The drawer rows are clicked only after backButton's click and 500 ms of run.
        main.findViewById(R.id.backButton).performClick();
        run(500);
        return openChat(5);
    }

    private ChatwithAdmin openChat(int row) {
        RecyclerView drawer = main.findViewById(R.id.silderLinear).findViewById(R.id.recyclerView);
        // Row 5 of the drawer list inside silderLinear is the chat entry.
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records the started intent, so the test builds the chat from that intent
        // itself and keeps its controller.
        chatScreen = Robolectric.buildActivity(ChatwithAdmin.class, started(ChatwithAdmin.class)).setup();
        return chatScreen.get();
    }

    private static void send(ChatwithAdmin chat, String text) {
        ((EditText) chat.findViewById(R.id.message)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        // 500 ms lets the push and the list update finish before the next step.
        run(500);
    }
}
