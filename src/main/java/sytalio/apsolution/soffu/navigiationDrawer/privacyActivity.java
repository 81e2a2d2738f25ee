/*
 * Shows the privacy policy text (string screens_privacy_text). Back and the up arrow finish.
 */
package sytalio.apsolution.soffu.navigiationDrawer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sytalio.apsolution.soffu.R;

public class privacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The policy text comes entirely from the activity_privacy layout. The class itself only
        // sets up the toolbar.
        setContentView(R.layout.activity_privacy);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.screens_privacy_title);
        setSupportActionBar(toolbar);
        try {
            // This turns on the android.R.id.home item handled in onOptionsItemSelected. A null
            // action bar is caught, so the screen still opens.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() returns to whatever screen was below, rather than navigating to a declared
        // parent. Returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
