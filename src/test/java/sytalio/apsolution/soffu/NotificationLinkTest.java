/*
 * Starts the splash screen the way a notification does, with a video link in the "key" extra, and
 * checks where it leads: a movie link opens detailActivity, a series episode link opens
 * webDetailActivity, and an unmatched link or "FALSE" opens playerActivity. Every test goes
 * through openNotification, which waits for either a started screen or a toast, and then reads the
 * started intent or follows it into the screen. Tests choose where the lookup happens by seeding
 * the "AllValues" cache or by setting the database's "databaseOrNot" config to "true", which sends
 * the lookup to the backend.
 */
package sytalio.apsolution.soffu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.firebase.client.Firebase;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;
import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.playerActivity;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

/** A notification opens the splash screen with a video link in its "key" extra. */
public class NotificationLinkTest extends AppTestBase {

    /**
     * Compared with assertEquals, so the app's exact wording, spelling included, is part of what
     * these tests pin down.
     */
    private static final String EXPIRED = "This link is expire please watch other videos";

    /**
     * Puts the link under "key" exactly as a notification intent carries it, so each test differs
     * only in the link it passes.
     */
    private void openNotification(String link) {
        start(splashActivity.class, new Intent(app, splashActivity.class).putExtra("key", link));
        // the backend route answers on its own thread
        awaitScreenOrToast();
    }

    @Test
    public void movieLinkOpensItsDetailScreenWhoseShareCarriesTheLink() {
        openNotification("https://videos.example/monsoon-chase.mp4");
        detailActivity detail = follow(detailActivity.class);
        run(1000);
        assertTrue(texts(detail), texts(detail).contains("Monsoon Chase"));

        detail.findViewById(R.id.shareButton).performClick();
        run(500);
        String text = sharedText();
        // The share text carries the title's share page (its htmlFile), not the video link the
        // notification held, and more query parameters follow the trailing "&".
        assertTrue(text, text.contains("?link=https://share.example/monsoon-chase.html&"));
    }

    @Test
    public void seriesEpisodeLinkOpensTheWebSeriesDetailAtThatEpisode() {
        openNotification("https://videos.example/alpha-s1e2.mp4");
        webDetailActivity web = follow(webDetailActivity.class);
        run(1000);
        // The link names season 1, episode 2, so the screen must open on that episode and show the
        // series name, season and episode in its text.
        assertTrue(texts(web), texts(web).contains("AlphaSeries | Season-1 | Episode-2"));
    }

    @Test
    public void unknownLinkSaysItExpiredAndOpensTheMainScreen() {
        openNotification("https://videos.example/withdrawn.mp4");
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        // The expired toast comes first, and the fall back to the main screen still happens after
        // it.
        started(playerActivity.class);

        // a "false" key is no link: straight to the main screen, no toast
        ShadowToast.reset();
        openNotification("FALSE");
        started(playerActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedCatalogueIsSearchedFirstIgnoringCase() {
        // This entry exists only in the cached "AllDataList" JSON and not in the seeded database,
        // so finding it shows the cache was searched. commit writes synchronously, so the splash
        // screen reads it at start.
        justAddedMessages cachedOnly = new justAddedMessages("Drama", "1", "h", "v", "Cached Only", "6.0",
                "https://videos.example/cached-only.mp4", "https://share.example/cached-only.html",
                "Bollywood", "FALSE", "FALSE", "FALSE", "FALSE", "dh", "dv");
        app.getSharedPreferences("AllValues", 0).edit()
                .putString("AllDataList", new Gson().toJson(Collections.singletonList(cachedOnly))).commit();

        // Host and file name differ in case from the cached videoUrl, so the match has to ignore
        // case.
        openNotification("https://VIDEOS.example/Cached-Only.mp4");
        Intent detail = started(detailActivity.class);
        assertEquals("Cached Only", detail.getStringExtra("movieName"));
        assertEquals("https://share.example/cached-only.html", detail.getStringExtra("shareUrl"));
    }

    @Test
    public void backendCatalogueIsSearchedWhenTheConfigSaysSo() {
        new Firebase("https://movies-db.example/path/databaseOrNot").setValue("true");
        // gone from the database's copy, still in the backend's
        new Firebase("https://movies-db.example/all/allMovie/1").removeValue();

        // Laugh Lane still resolves although its database row is gone, so the answer can only have
        // come from the backend.
        openNotification("https://youtube.example/watch?v=laugh-lane");
        Intent detail = started(detailActivity.class);
        assertEquals("Laugh Lane", detail.getStringExtra("movieName"));

        // In backend mode an unknown link takes the same expired path: the toast, then the main
        // screen.
        openNotification("https://videos.example/withdrawn.mp4");
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        started(playerActivity.class);
    }

    @Test
    public void aResolvedLinkOpensNothingMoreWhenTheCatalogueOrTheConfigChanges() {
        openNotification("https://videos.example/monsoon-chase.mp4");
        started(detailActivity.class);
        // Both the catalogue and the config change after the link has resolved. If the splash
        // screen still listened on either node it would start another screen, and
        // getNextStartedActivity would return it.
        new Firebase("https://movies-db.example/all/allMovie/0/rating").setValue("9.9");
        new Firebase("https://movies-db.example/path/driveImageShowOrNot").setValue("true");
        run(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendSaysSoAndOpensTheMainScreen() {
        new Firebase("https://movies-db.example/path/databaseOrNot").setValue("true");
        // The config asks for the backend but the server is down, so the failure path shows its
        // own toast and still reaches the main screen.
        BackendServer.stop();
        openNotification("https://videos.example/monsoon-chase.mp4");
        assertEquals("Something Wrong Please try Again", ShadowToast.getTextOfLatestToast());
        started(playerActivity.class);
    }
}
