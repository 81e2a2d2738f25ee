/*
 * Opens shareActivity with shared links and with detail-flag extras and checks which screen or
 * toast follows: the matching player, a detail screen whose Share text carries the link again, or
 * the main screen with an expired, not-found or error toast. Items are found in the Firebase tree
 * at movies-db.example, in the cached AllDataList preference, or in the backend when
 * path/databaseOrNot is "true", and tests pick among these by writing to the tree or the
 * preferences before opening. Two tests check timing: a link is held while the catalogue base is
 * unset, and a resolved link starts nothing more when data later changes.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.firebase.client.Firebase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.player.Youtube;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

/**
 * A shared link (the detail screens' Share builds it) opens shareActivity through the manifest's
 * VIEW filter; its "link" parameter is the item's htmlFile. A notification-style start passes the
 * video link in the "activity" extra and "flag" "1" for the detail screens instead.
 */
public class ShareLinkTest extends AppTestBase {

    /**
     * Toast expected when a link's htmlFile matches no item.
     */
    private static final String EXPIRED = "This link is expire please watch other videos";

    /** The link as detailActivity's Share builds it, opened the way the system routes it. */
    private Intent sharedLink(String htmlFile) {
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share-links.example/?link=" + htmlFile + "&apn=sytalio.apsolution.soffu&amv=1&efr=1"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager makes the test fail here if the manifest's filter
        // stops routing this URL to shareActivity, rather than later at the screen check.
        assertEquals(shareActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return view;
    }

    private void open(Intent intent) {
        start(shareActivity.class, intent);
        // the backend route answers on its own thread
        awaitScreenOrToast();
    }

    @Test
    public void sharedLinkOpensThePlayerOfItsItemEvenOnAFirstRunWithNoCache() {
        // No cached catalogue exists at the start, so the item has to be found without the
        // AllDataList cache.
        assertNull(app.getSharedPreferences("AllValues", 0).getString("AllDataList", null));
        open(sharedLink("https://share.example/monsoon-chase.html"));
        Intent player = started(VideoPlayer.class);
        assertEquals("https://videos.example/monsoon-chase.mp4", player.getStringExtra("url"));
        assertEquals("Monsoon Chase", player.getStringExtra("movieName"));
    }

    @Test
    public void linkWithTheDetailFlagOpensTheMovieDetailWhoseShareCarriesTheLink() {
        open(new Intent(app, shareActivity.class)
                .putExtra("activity", "https://videos.example/night-signal.mp4").putExtra("flag", "1"));
        detailActivity detail = follow(detailActivity.class);
        run(1000);
        assertTrue(texts(detail), texts(detail).contains("Night Signal"));

        detail.findViewById(R.id.shareButton).performClick();
        run(500);
        String text = sharedText();
        // The trailing "&" shows the htmlFile ends where the next parameter begins, with nothing
        // appended to it.
        assertTrue(text, text.contains("?link=https://share.example/night-signal.html&"));
    }

    @Test
    public void seriesLinkWithTheDetailFlagOpensItsEpisodeWhoseSharedLinkOpensItsPlayer() {
        open(new Intent(app, shareActivity.class)
                .putExtra("activity", "https://drive.example/file/beta-s2e2/view").putExtra("flag", "1"));
        webDetailActivity web = follow(webDetailActivity.class);
        run(1000);
        assertTrue(texts(web), texts(web).contains("BetaSeries | Season-2 | Episode-2"));

        web.findViewById(R.id.shareButton).performClick();
        run(500);
        String text = sharedText();
        assertTrue(text, text.contains("?link=https://share.example/beta-s2e2.html&"));
        // The link taken from the share text is opened again, closing the round trip at
        // DrivePlayer with the same drive URL.
        open(sharedLink("https://share.example/beta-s2e2.html"));
        assertEquals("https://drive.example/file/beta-s2e2/view", started(DrivePlayer.class).getStringExtra("url"));
    }

    @Test
    public void unknownLinkSaysItExpiredAndOpensTheMainScreen() {
        open(sharedLink("https://share.example/withdrawn.html"));
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        // After the expired toast, the main screen must be started.
        started(playerActivity.class);
    }

    @Test
    public void activityCodeOfTheCachedItemPicksThePlayer() {
        // Three cached items that differ only in activity code and name: "2" must start Youtube,
        // "3" DrivePlayer, and "7" gives a not-found toast and the main screen.
        justAddedMessages youtube = cached("2", "tube"), drive = cached("3", "drive"), other = cached("7", "other");
        // commit() writes synchronously, so the cache is in place before shareActivity starts.
        app.getSharedPreferences("AllValues", 0).edit()
                .putString("AllDataList", new Gson().toJson(Arrays.asList(youtube, drive, other))).commit();

        open(sharedLink("https://share.example/tube.html"));
        assertEquals("https://videos.example/tube", started(Youtube.class).getStringExtra("url"));
        open(sharedLink("https://share.example/drive.html"));
        assertEquals("https://videos.example/drive", started(DrivePlayer.class).getStringExtra("url"));
        open(sharedLink("https://share.example/other.html"));
        assertEquals("Video not found please watch other video", ShadowToast.getTextOfLatestToast());
        started(playerActivity.class);
    }

    private static justAddedMessages cached(String activity, String name) {
        return new justAddedMessages("Drama", activity, "h", "v", name, "6.0", "https://videos.example/" + name,
                "https://share.example/" + name + ".html", "Bollywood", "FALSE", "FALSE", "FALSE", "FALSE", "dh", "dv");
    }

    @Test
    public void backendCatalogueIsSearchedWhenTheConfigSaysSo() {
        new Firebase("https://movies-db.example/path/databaseOrNot").setValue("true");
        // gone from the database's copy, still in the backend's
        new Firebase("https://movies-db.example/all/allMovie/4").removeValue();
        // Wheat Fields can be found here only through the backend's copy.
        open(sharedLink("https://share.example/wheat-fields.html"));
        assertEquals("https://videos.example/wheat-fields.mp4", started(VideoPlayer.class).getStringExtra("url"));
    }

    @Test
    public void linkIsKeptWhileTheCatalogueBaseIsNotYetConfigured() {
        // with "all" unset the lookup asks for the config again and again, each time with the link
        new Firebase("https://movies-db.example/path/all").setValue("false");
        // only create(): setup() idles the looper, and the config round trip never ends while "all" is
        // "false", so the tasks are run one by one until the first config reply has been stored
        Robolectric.buildActivity(shareActivity.class, sharedLink("https://share.example/monsoon-chase.html")).create();
        SharedPreferences values = app.getSharedPreferences("AllValues", 0);
        // Runs main-looper tasks one at a time until whichDataBaseUser is stored; the bound of 500
        // stops the loop if the key never appears.
        for (int i = 0; i < 500 && values.getString("whichDataBaseUser", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Here "all" is stored as "false" and no activity has started, so the link is still
        // pending.
        assertEquals("false", values.getString("all", null));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Once the base URL is set, the pending link must resolve to VideoPlayer with no toast.
        new Firebase("https://movies-db.example/path/all").setValue("https://movies-db.example/all/");
        run(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        started(VideoPlayer.class);
        // Drains every further started intent; each must be VideoPlayer, so repeated config
        // replies may repeat that start but never open another screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(VideoPlayer.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aResolvedLinkStartsNothingMoreWhenTheCatalogueOrTheConfigChanges() {
        // After the link has opened its player, a catalogue edit and a config edit must each start
        // nothing further.
        open(sharedLink("https://share.example/monsoon-chase.html"));
        started(VideoPlayer.class);
        new Firebase("https://movies-db.example/all/allMovie/0/rating").setValue("9.9");
        run(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        new Firebase("https://movies-db.example/path/driveImageShowOrNot").setValue("true");
        run(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendSaysSoAndOpensTheMainScreen() {
        new Firebase("https://movies-db.example/path/databaseOrNot").setValue("true");
        // With databaseOrNot "true" and the backend stopped, the lookup must end in the error
        // toast and the main screen.
        BackendServer.stop();
        open(new Intent(app, shareActivity.class)
                .putExtra("activity", "https://videos.example/night-signal.mp4").putExtra("flag", "1"));
        assertEquals("Something Wrong Please try Again", ShadowToast.getTextOfLatestToast());
        started(playerActivity.class);
    }
}
