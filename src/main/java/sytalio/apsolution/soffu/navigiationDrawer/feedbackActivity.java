/*
 * Movie suggestion screen: the typed text is sent to the admin as a chat message, pushed under
 * "<mixData>soffuChatMessage/<myRefer>" the same way ChatwithAdmin sends one. Back and the up
 * arrow finish.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.firebase.client.Firebase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import sytalio.apsolution.soffu.R;

public class feedbackActivity extends AppCompatActivity {

    private EditText messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.screens_feedback_title);
        setSupportActionBar(toolbar);
        try {
            // If getSupportActionBar returns null, the NullPointerException is caught and the
            // screen opens without the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // The Firebase client gets the Android context here, before sendMessage creates any
            // reference.
            Firebase.setAndroidContext(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        messageText = findViewById(R.id.feedbackText);
        Button sendButton = findViewById(R.id.feedbackSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        String messageContent = messageText.getText().toString();
        // isEmpty is true only for zero characters, so a text of spaces still passes this check.
        if (messageContent.isEmpty()) {
            Toast.makeText(this, "Can't send empty messsage", Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        // The string "false" stands for "not stored yet" and is compared case-insensitively below.
        String mixData = sharedPreferences.getString("mixData", "false");
        // The same value becomes both the node name under soffuChatMessage and the whoSend field.
        // A fixed default is used when it is absent.
        String Refer = sharedPreferences.getString("myRefer", "PRI98036");

        // As in ChatwithAdmin: without "mixData" nothing is sent and the text stays.
        if (!mixData.equalsIgnoreCase("false")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The flag is written to the same "AllValues" preferences, and only on the branch that
            // actually sends. apply writes it asynchronously.
            editor.putBoolean("firstMessageSendOrNot", true);
            editor.apply();

            // mixData is joined directly in front of "soffuChatMessage/", so it needs its own
            // trailing slash for the path to be right.
            Firebase reference = new Firebase(mixData + "soffuChatMessage/" + Refer);
            reference.keepSynced(true);
            // push() adds a new child under a generated, time-ordered key, so each send adds a
            // message instead of overwriting one. seen starts as the string "false".
            reference.push().setValue(new chatMessages(messageContent, time(), Date(), Refer, "false"));

            // setValue is not awaited. The field is cleared and the toast shown before the write
            // is confirmed.
            messageText.setText("");
            Toast.makeText(this, R.string.screens_feedback_sent, Toast.LENGTH_LONG).show();
        }
    }

    private String Date() {
        // The result is a two-digit day, the short month name in the default locale, and a
        // four-digit year, joined with dashes.
        return new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
    }

    private String time() {
        // The time uses a 24-hour clock, hours and minutes only.
        return new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
