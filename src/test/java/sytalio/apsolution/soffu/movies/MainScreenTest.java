/*
 * Runs the main screen, playerActivity, against seeded database nodes and the test backend. It
 * checks refresh, the maintenance close switch, back to exit, update checks, the device refer
 * number, the drawer poster and the requests the screen sends. openMain starts the screen and lets
 * two seconds of queued work run. Tests then change nodes with Firebase setValue and run the
 * looper so the screen's listeners fire. recordRequests swaps the JVM's default ProxySelector for
 * one that logs each URI a connection asks about, and restoreProxies puts the saved selector back
 * after every test so later tests connect as before.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.Firebase;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.DownloadSongService;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

public class MainScreenTest extends AppTestBase {

    /**
     * Base of the config nodes soofuappClose and soofuappVersion, whose values the tests write at
     * child 0.
     */
    private static final String MIX = "https://movies-db.example/mix/";

    private playerActivity openMain() {
        playerActivity main = start(playerActivity.class, new Intent(app, playerActivity.class));
        // Two seconds let the start-up database reads and backend posts finish, so each test
        // starts from a settled screen.
        run(2000);
        return main;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("AllValues", 0);
    }

    /** Taps a row of the drawer's menu list. */
    private static void tapDrawerRow(playerActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.silderLinear).findViewById(R.id.recyclerView);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null for every row. Measuring and laying
        // it out by hand creates them.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    private final ProxySelector proxies = ProxySelector.getDefault();

    /** The URLs the app's connections go to from now on, as the connections ask for a proxy. */
    private List<URI> recordRequests() {
        // Synchronized because connections append from background threads while the test thread
        // reads.
        final List<URI> requested = Collections.synchronizedList(new ArrayList<URI>());
        // URL connections ask the default selector for a proxy before they connect, so logging
        // here sees each full target URI. Returning NO_PROXY keeps the connections direct.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                requested.add(uri);
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return requested;
    }

    @After
    public void restoreProxies() {
        ProxySelector.setDefault(proxies);
    }

    private static List<String> endingWith(List<URI> requested, String file) {
        List<String> found = new ArrayList<>();
        // Iterates over a copy because background connections may still append to the synchronized
        // list during the loop.
        for (URI uri : new ArrayList<>(requested)) {
            if (uri.toString().endsWith(file)) {
                found.add(uri.toString());
            }
        }
        return found;
    }

    private static void refresh(playerActivity main) {
        main.findViewById(R.id.refreshData).performClick();
        // Four seconds cover the whole refresh, from the click through every fetch to the closing
        // toast.
        run(4000);
    }

    @Test
    public void refreshFetchesEverythingAndEndsWithItsToast() {
        playerActivity main = openMain();
        // Both cached values are cleared first, so their reappearance proves this refresh wrote
        // them.
        prefs().edit().remove("webSeriesTopPoster").remove("AllDataList").apply();

        main.findViewById(R.id.refreshData).performClick();
        // The wait dialog has to be up right after the click and gone once the success toast
        // shows.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        run(4000);
        assertEquals("Your Data Load Successfully!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(wait.isShowing());
        assertNotNull(prefs().getString("webSeriesTopPoster", null));
        assertTrue(prefs().getString("AllDataList", "").contains("movieName"));

        // the catalogue served by the backend instead of the database
        new Firebase("https://movies-db.example/path/databaseOrNot").setValue("true");
        // With databaseOrNot "true" and the database's allMovie removed, AllDataList can only
        // refill from the backend.
        new Firebase("https://movies-db.example/all/allMovie").removeValue();
        run(500);
        prefs().edit().remove("AllDataList").apply();
        ShadowToast.reset();
        main.findViewById(R.id.refreshData).performClick();
        run(4000);
        assertEquals("Your Data Load Successfully!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getString("AllDataList", "").contains("movieName"));
    }

    @Test
    public void theAppCloseSwitchShowsItsDialogWhoseButtonClosesTheApp() {
        playerActivity main = openMain();
        // Checked before the switch changes, so the later dialog can only come from the switch.
        assertNull("no close dialog while the switch is off", ShadowDialog.getLatestDialog());

        new Firebase(MIX + "soofuappClose/0/value").setValue("true");
        run(500);
        Dialog closing = ShadowDialog.getLatestDialog();
        assertTrue(closing.isShowing());
        assertEquals("The app is closed for maintenance.", dialogText(closing));
        closing.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExitsButOnceOrSlowlyDoesNot() {
        playerActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawable_layout);
        View menu = main.findViewById(R.id.silderLinear);
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(menu, false);
        main.onBackPressed();
        main.onBackPressed();
        assertNull("back with the drawer open only closes it", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        drawer.closeDrawer(menu, false);

        main.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the first press's two-second window lapse. The press after it only
        // starts a new window, and the immediate press after that one exits.
        run(2100);
        main.onBackPressed();
        assertFalse("a second press after two seconds only warns again", main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkForUpdateTellsTheVersionIsLatestOrOffersTheUpdate() {
        playerActivity main = openMain();
        // Row 6 of the drawer menu is the update check, and 2500 ms cover its read of the version
        // node.
        tapDrawerRow(main, 6);
        run(2500);
        assertEquals("You are using the latest version of Soffu.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // a newer version, to be had from the store (flag "1")
        new Firebase(MIX + "soofuappVersion/0/value").setValue("2");
        run(500);
        tapDrawerRow(main, 6);
        run(2500);
        Dialog update = ShadowDialog.getLatestDialog();
        // Version "2" is newer. With flag "1", the update button opens the download URL in an
        // ACTION_VIEW intent.
        assertEquals("A new version is available.", dialogText(update));
        update.findViewById(R.id.update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://downloads.example/soffu.apk", store.getDataString());

        // a newer version downloaded by the app itself
        new Firebase(MIX + "soofuappVersion/0/flag").setValue("0");
        // Granting write storage lets the flag "0" path reach DownloadSongService, with the URL
        // and the name "soffu".
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run(500);
        tapDrawerRow(main, 6);
        run(2500);
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadSongService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://downloads.example/soffu.apk", download.getStringExtra("url"));
        assertEquals("soffu", download.getStringExtra("name"));
    }

    @Test
    public void theMainScreenKeepsOneNumericReferPerDevice() {
        openMain();
        String refer = prefs().getString("myRefer", "");
        // myRefer must be digits only, and activityFetchData is stored as false by the start-up
        // run.
        assertTrue(refer, refer.matches("[0-9]+"));
        assertFalse(prefs().getBoolean("activityFetchData", true));
        List<Map<String, String>> posted = BackendServer.posted("startInfomation.php");
        // The latest startInfomation.php post sends the device id "test-device" as macAddress.
        // Changing ANDROID_ID below is what makes a second device.
        assertEquals("test-device", posted.get(posted.size() - 1).get("macAddress"));

        // the app's data cleared: the same device gets the same number back
        prefs().edit().clear().apply();
        openMain();
        assertEquals(refer, prefs().getString("myRefer", ""));

        // another device gets another
        prefs().edit().clear().apply();
        // A different ANDROID_ID after clearing the preferences has to yield a different numeric
        // refer.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other-device");
        openMain();
        String other = prefs().getString("myRefer", "");
        assertTrue(other, other.matches("[0-9]+") && !other.equals(refer));
    }

    @Test
    public void theDrawerPosterOpensItsMovieOrItsSeriesEpisode() {
        playerActivity main = openMain();
        // The seed's slider poster 0 is a movie, so a tap sends its url, name, share page and
        // industry to detailActivity.
        main.findViewById(R.id.poster).performClick();
        Intent movie = shadowOf(app).getNextStartedActivity();
        assertEquals(detailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("https://videos.example/night-signal.mp4", movie.getStringExtra("url"));
        assertEquals("Night Signal", movie.getStringExtra("movieName"));
        assertEquals("https://share.example/night-signal.html", movie.getStringExtra("shareUrl"));
        assertEquals("HollywoodEnglish", movie.getStringExtra("industry"));

        // Rewrites poster 0 field by field into a web series entry. The half-second run lets the
        // listener take every field before the next click.
        Firebase poster = new Firebase("https://movies-db.example/movie/sliderPoster/0");
        poster.child("Industry").setValue("webSeries");
        poster.child("movieName").setValue("AlphaSeries");
        poster.child("keyName").setValue("AlphaSeries");
        poster.child("pathName").setValue("S1");
        poster.child("latest").setValue("2");
        poster.child("latestCatergory").setValue("webSeries");
        run(500);
        main.findViewById(R.id.poster).performClick();
        Intent series = shadowOf(app).getNextStartedActivity();
        assertEquals(webDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("AlphaSeries", series.getStringExtra("key"));
        assertEquals("S1", series.getStringExtra("path"));
        assertEquals("2", series.getStringExtra("episodeNo"));
        assertEquals("0", series.getStringExtra("flag"));
    }

    @Test
    public void aStoreUpdateDownloadedOffersRestartOnTheMainScreenAndFromTheDrawer() {
        new Firebase(MIX + "soofuappVersion/0/value").setValue("2");
        new Firebase(MIX + "soofuappVersion/0/playstoreUpdateShow").setValue("true");
        // Snapshot of the update listeners registered before the screen starts, so only the ones
        // this screen adds receive DOWNLOADED.
        List<InstallStateUpdatedListener> before = new ArrayList<>(AppUpdateManager.registeredListeners());
        playerActivity main = openMain();
        deliverDownloadedToThoseAddedSince(before);
        assertTrue(texts(main), texts(main).contains("Update is Completed. | RESTART"));

        // The snapshot is taken after this fresh screen starts, so the only new registration comes
        // from the drawer's update check. RESTART must not show before the download state arrives.
        main = openMain();
        before = new ArrayList<>(AppUpdateManager.registeredListeners());
        tapDrawerRow(main, 6);
        run(2500);
        assertFalse(texts(main).contains("RESTART"));
        deliverDownloadedToThoseAddedSince(before);
        assertTrue(texts(main), texts(main).contains("Update is Completed. | RESTART"));
    }

    private static void deliverDownloadedToThoseAddedSince(List<InstallStateUpdatedListener> before) {
        List<InstallStateUpdatedListener> listeners = new ArrayList<>(AppUpdateManager.registeredListeners());
        listeners.removeAll(before);
        assertFalse("nothing registered for install states", listeners.isEmpty());
        for (InstallStateUpdatedListener listener : listeners) {
            // Each newly registered listener hears an install state whose status is DOWNLOADED.
            // The screen answers with its "Update is Completed." bar and RESTART.
            listener.onStateUpdate(() -> InstallStatus.DOWNLOADED);
        }
        run(500);
    }

    @Test
    public void deviceInformationAndPushTokenGoOverHttps() {
        // Sets the static startFlag before opening. With it set, the test expects both a
        // startInfomation.php request and an updateToken.php request.
        ReflectionHelpers.setStaticField(playerActivity.class, "startFlag", true);
        List<URI> requested = recordRequests();
        openMain();
        // Polls for up to 300 × 100 ms, that is 30 seconds, because the token request arrives on
        // its own time after start-up.
        for (int i = 0; i < 300 && endingWith(requested, "updateToken.php").isEmpty(); i++) {
            run(100);
        }
        List<String> sent = endingWith(requested, "startInfomation.php");
        sent.addAll(endingWith(requested, "updateToken.php"));
        // Two requests in all across the two endpoints, and each must use https.
        assertEquals(sent.toString(), 2, sent.size());
        for (String url : sent) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void refreshFetchesOnceAndALaterConfigChangeFetchesNothing() {
        // Backend mode: each refresh makes one movieDataGet.php request. The config change
        // afterwards must not add a third, which shows refresh leaves no config listener behind.
        new Firebase("https://movies-db.example/path/databaseOrNot").setValue("true");
        List<URI> requested = recordRequests();
        playerActivity main = openMain();
        refresh(main);
        refresh(main);
        String catalogue = "movies-backend.example/MovieFire/movieDataGet.php";
        // Two refreshes give exactly two catalogue requests, not one plus repeats from earlier
        // listeners.
        assertEquals(2, endingWith(requested, catalogue).size());
        new Firebase("https://movies-db.example/path/driveImageShowOrNot").setValue("true");
        run(2000);
        assertEquals(2, endingWith(requested, catalogue).size());
    }

    @Test
    public void aCatalogueChangeAfterRefreshLeavesNoDuplicateInTheSavedList() throws JSONException {
        playerActivity main = openMain();
        refresh(main);
        // The rating change fires the catalogue listener again. The saved list must still hold one
        // entry per allMovie child, not a second copy appended.
        new Firebase("https://movies-db.example/all/allMovie/0/rating").setValue("9.9");
        run(1000);
        assertEquals(children("https://movies-db.example/all/allMovie").size(),
                new JSONArray(prefs().getString("AllDataList", "[]")).length());
    }

    @Test
    public void aGroupHoldingTwoSeriesStillLeavesEveryGroupsSeriesInTheList() {
        // Adds GammaSeries under group G1, so that group holds two series. The refresh must still
        // list both seed series.
        new Firebase("https://movies-db.example/series/webSeries/G1/GammaSeries/S1/0/name").setValue("Episode-1");
        playerActivity main = openMain();
        prefs().edit().remove("webSeriesStartList").apply();
        refresh(main);
        String list = prefs().getString("webSeriesStartList", "");
        assertTrue(list, list.contains("AlphaSeries") && list.contains("BetaSeries"));
    }

    @Test
    public void checkForUpdateAnswersOnceAndNotAgainWhenTheVersionNodeChanges() {
        playerActivity main = openMain();
        tapDrawerRow(main, 6);
        run(2500);
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.dismiss();
        new Firebase(MIX + "soofuappVersion/0/text").setValue("Now with subtitles.");
        run(500);
        // assertSame shows that no new dialog was created after the version node changed, so the
        // check answered only once.
        assertSame(answer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScreenThatCameBackShowsTheAppCloseDialogOnce() {
        ActivityController<playerActivity> main = Robolectric.buildActivity(playerActivity.class,
                new Intent(app, playerActivity.class)).setup();
        run(2000);
        // The screen goes through stop and restart. The close switch must then add exactly one
        // dialog, not one for each time the screen started.
        main.pause().stop().restart().resume();
        run(2000);
        int shown = ShadowDialog.getShownDialogs().size();
        new Firebase(MIX + "soofuappClose/0/value").setValue("true");
        run(500);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("The app is closed for maintenance.", dialogText(ShadowDialog.getLatestDialog()));
    }
}
