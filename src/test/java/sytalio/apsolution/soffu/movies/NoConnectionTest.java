/*
 * Checks that the main screen, started while Robolectric reports no active network, shows a "No
 * internet connection" dialog, and that the dialog closes without finishing the activity once the
 * network is reported connected and a connectivity broadcast arrives.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import sytalio.apsolution.soffu.AppTestBase;

public class NoConnectionTest extends AppTestBase {

    /**
     * Replaces the active network with a Wi-Fi entry whose detailed and plain states agree, both
     * connected or both disconnected.
     */
    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void offlineTheMainScreenSaysSoUntilTheConnectionReturns() {
        setNetwork(false);
        playerActivity main = start(playerActivity.class, new Intent(app, playerActivity.class));
        run(500);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals("No internet connection", shadowOf(offline).getTitle().toString());

        // A broadcast while still disconnected must leave the dialog up, so closing it depends on
        // the reported state and not on the broadcast alone.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(200);
        assertTrue("still offline: the dialog stays", offline.isShowing());

        setNetwork(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(200);
        assertFalse(offline.isShowing());
        assertFalse(main.isFinishing());
    }
}
