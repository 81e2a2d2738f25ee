/*
 * Exercises webDetailActivity, the series screen opened with a series key and a season path, along
 * two data routes. With nothing cached, the screen reads the series from the database tree; after
 * cache(), it builds seasons and episodes from the AllDataList rows in AllValues. Each test opens
 * the screen and gives its data 1 s to arrive. It then reads the title, season and episode labels,
 * the episode and season strips, and the intent that Play starts. Taps are sent as touch events
 * because the screen reacts to the strips' touches. The playlist tests read and write under
 * user/soofuPlaylist for the refer number set in AllValues.
 */
package sytalio.apsolution.soffu.movies.webseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.Download.InnerDownloadActivity;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;

public class WebDetailTest extends AppTestBase {

    @Before
    public void noCatalogueFetch() {
        // The screen fetches the catalogue only until one fetch in the process succeeded; here it
        // counts as done, so each test picks its route by what it puts in "AllDataList".
        webDetailActivity.onlineDataLoadOnlineFirstTime = false;
        // myRefer is the user key under soofuPlaylist, so saves in these tests land under 1001.
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", "1001").apply();
    }

    @Test
    public void remoteRouteShowsTheChosenEpisodeAndPlaysIt() {
        webDetailActivity screen = open("AlphaSeries", "S1");

        assertLabels(screen, "AlphaSeries", "Season-1", "Episode-1 (Pilot)");
        // S1 has two episodes, and the season strip lists only the other season, S2, shown as
        // "Season- 2".
        assertEquals(2, list(screen, R.id.episodeList).getAdapter().getItemCount());
        assertEquals("Season- 2", seasonCards(screen));

        Intent play = play(screen, VideoPlayer.class);
        assertEquals("https://videos.example/alpha-s1e1.mp4", play.getStringExtra("url"));
        assertEquals("AlphaSeries Season-1 Episode 1", play.getStringExtra("movieName"));
        assertEquals("1", play.getStringExtra("episode"));
        // Play's intent carries the season key as path and the episode number as episode, with a
        // name joining series, season and episode.
        assertEquals("S1", play.getStringExtra("path"));
    }

    @Test
    public void remoteEpisodeTapMakesItTheChosenOneAndAFalseNameShowsNoName() {
        webDetailActivity screen = open("AlphaSeries", "S1");

        tap(list(screen, R.id.episodeList), 1);
        // A "FALSE" episode name shows as no name, so the label is just "Episode-2".
        assertLabels(screen, "AlphaSeries", "Season-1", "Episode-2");
        Intent play = play(screen, VideoPlayer.class);
        assertEquals("https://videos.example/alpha-s1e2.mp4", play.getStringExtra("url"));
        // latest carries the chosen episode's number.
        assertEquals("2", play.getStringExtra("latest"));
    }

    @Test
    public void remoteSeasonTapShowsTheOtherSeasonsEpisodes() {
        webDetailActivity screen = open("AlphaSeries", "S1");

        // Position 0 of the season strip is S2, the only other season.
        tap(list(screen, R.id.seasonList), 0);
        assertLabels(screen, "AlphaSeries", "Season-2", "Episode-1 (New Start)");
        assertEquals(1, list(screen, R.id.episodeList).getAdapter().getItemCount());
        // After the switch the strip lists S1 instead.
        assertEquals("Season- 1", seasonCards(screen));
        Intent play = play(screen, VideoPlayer.class);
        assertEquals("https://videos.example/alpha-s2e1.mp4", play.getStringExtra("url"));
        assertEquals("S2", play.getStringExtra("path"));
    }

    @Test
    public void aChangeInTheSeriesAfterASeasonTapLeavesThatSeasonOnScreen() {
        webDetailActivity screen = open("AlphaSeries", "S1");
        tap(list(screen, R.id.seasonList), 0);

        // Writing a field under S2 changes the series data while the screen is open, and the
        // screen must keep the season that was tapped rather than go back to the path it was
        // opened with.
        new Firebase("https://movies-db.example/series/webSeries/G1/AlphaSeries/S2/0/catergory").setValue("Drama");
        run(1000);
        assertLabels(screen, "AlphaSeries", "Season-2", "Episode-1 (New Start)");
        assertEquals(1, list(screen, R.id.episodeList).getAdapter().getItemCount());
    }

    @Test
    public void withoutASeasonTheFirstChildIsTheSeasonAndThePosterNoSeason() {
        // An empty path makes the screen take the series' first child as the season, S1 here,
        // which gives the same labels as opening with "S1".
        webDetailActivity screen = open("AlphaSeries", "");

        assertLabels(screen, "AlphaSeries", "Season-1", "Episode-1 (Pilot)");
        assertEquals(2, list(screen, R.id.episodeList).getAdapter().getItemCount());
        assertEquals("Season- 2", seasonCards(screen));
    }

    @Test
    public void saveAddsTheChosenEpisodeAfterTheLastPlaylistEntry() {
        // Seeds a playlist whose last entry key is 9, so the save must land at 10 and leave 9
        // untouched.
        new Firebase("https://movies-db.example/user/soofuPlaylist/1001/9/movieName").setValue("Older");
        webDetailActivity screen = open("AlphaSeries", "S1");
        tap(list(screen, R.id.episodeList), 1);

        // savegrey is clicked while the chosen episode is episode 2, after the tap.
        screen.findViewById(R.id.savegrey).performClick();
        run(500);

        DataSnapshot saved = read("https://movies-db.example/user/soofuPlaylist/1001/10");
        assertEquals("AlphaSeries Season-1 Episode 2", value(saved, "movieName"));
        assertEquals("https://videos.example/alpha-s1e2.mp4", value(saved, "videoUrl"));
        assertEquals("webSeries", value(saved, "Industry"));
        assertEquals("2", value(saved, "latest"));
        assertEquals("AlphaSeries", value(saved, "key"));
        assertEquals("S1", value(saved, "path"));
        assertEquals("Older", value(read("https://movies-db.example/user/soofuPlaylist/1001/9"), "movieName"));
        // After saving, the saved icon is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saveblue).getVisibility());
    }

    @Test
    public void cachedRouteFindsTheSeriesInTheCatalogueFromItsFirstRow() {
        // The rows must be cached before open so that the screen takes the catalogue route.
        cache();
        webDetailActivity screen = open("AlphaSeries", "S1");

        // On this route the parenthesised part is the row's rating, 7.8, not an episode name.
        assertLabels(screen, "AlphaSeries", "Season-1", "Episode-1 (7.8)");
        assertEquals(2, list(screen, R.id.episodeList).getAdapter().getItemCount());
        assertEquals("Season- 2", seasonCards(screen));
        assertEquals("https://videos.example/alpha-s1e1.mp4", play(screen, VideoPlayer.class).getStringExtra("url"));
    }

    @Test
    public void cachedRouteEpisodeAndSeasonTaps() {
        cache();
        webDetailActivity screen = open("AlphaSeries", "S1");

        // Episode 2's row has rating "FALSE" (no rating shown) and plays in DrivePlayer.
        tap(list(screen, R.id.episodeList), 1);
        assertLabels(screen, "AlphaSeries", "Season-1", "Episode-2");
        // This row's url, unlike the others, has no file ending, and Play opens DrivePlayer
        // instead of VideoPlayer.
        assertEquals("https://videos.example/alpha-s1e2", play(screen, DrivePlayer.class).getStringExtra("url"));

        tap(list(screen, R.id.seasonList), 0);
        // Season 2's episode also has rating "FALSE", so only "Episode-1" shows.
        assertLabels(screen, "AlphaSeries", "Season-2", "Episode-1");
        assertEquals(1, list(screen, R.id.episodeList).getAdapter().getItemCount());
        assertEquals("https://videos.example/alpha-s2e1.mp4", play(screen, VideoPlayer.class).getStringExtra("url"));
    }

    @Test
    public void aSeasonTapAfterComingBackFromThePlayerRebuildsTheScreenOnce() {
        // Built with a controller so the test can cycle the lifecycle as a return from the player
        // does.
        ActivityController<webDetailActivity> screen = Robolectric.buildActivity(webDetailActivity.class, intent("AlphaSeries", "S1")).setup();
        run(1000);
        play(screen.get(), VideoPlayer.class);
        // Pause, stop, restart and resume, as when the user comes back from the player.
        screen.pause().stop().restart().resume();

        tap(list(screen.get(), R.id.seasonList), 0);
        assertLabels(screen.get(), "AlphaSeries", "Season-2", "Episode-1 (New Start)");
        // Exactly one season card must remain after the return and tap, with S1 now the other
        // season.
        assertEquals("Season- 1", seasonCards(screen.get()));
    }

    @Test
    public void aSavedEpisodeShowsSavedForAReferWithLetters() {
        // A refer made of letters and digits must still find the saved entry under its own key.
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", "PRI12345").apply();
        // The stored name equals the full name of S1 episode 1, and with it in place the screen
        // shows saveblue and hides savegrey.
        new Firebase("https://movies-db.example/user/soofuPlaylist/PRI12345/1/movieName").setValue("AlphaSeries Season-1 Episode 1");
        webDetailActivity screen = open("AlphaSeries", "S1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saveblue).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.savegrey).getVisibility());
    }

    @Test
    public void downloadFromTheCachedRouteNamesTheEpisode() {
        cache();
        webDetailActivity screen = open("AlphaSeries", "S1");
        // The name handed to InnerDownloadActivity joins series, season and episode rather than
        // using the row's bare name "AlphaSeries".
        screen.findViewById(R.id.downloadIcon).performClick();
        assertEquals("AlphaSeries Season-1 Episode 1", started(InnerDownloadActivity.class).getStringExtra("movieName"));
    }

    /** Opens the screen as a Web Series card does (webAdapter), then lets its data load. */
    private webDetailActivity open(String key, String season) {
        webDetailActivity screen = start(webDetailActivity.class, intent(key, season));
        // 1 s of run lets the screen's data arrive before any assertion.
        run(1000);
        return screen;
    }

    private Intent intent(String key, String season) {
        Intent intent = new Intent(app, webDetailActivity.class);
        intent.putExtra("url", "https://images.example/h.jpg");
        intent.putExtra("DriveUrl", "https://images.example/drive/h.jpg");
        intent.putExtra("key", key);
        intent.putExtra("path", season);
        // flag is sent here as a String, while the player intents use an int.
        intent.putExtra("flag", "0");
        intent.putExtra("episodeNo", "1");
        return intent;
    }

    /** A cached catalogue: a movie, AlphaSeries S1 episodes 1-2, an S2 season card and S2 episode 1. */
    private void cache() {
        // Rows 2 and 3 are S1's episodes with latest 1 and 2. Row 4, with url and latest "FALSE",
        // is the S2 season card, row 5 is S2's episode 1, and row 1 is a Bollywood movie that does
        // not belong to the series.
        List<justAddedMessages> rows = Arrays.asList(
                row("1", "Bollywood", "1", "Morning Run", "7.5", "https://videos.example/morning-run.mp4", "FALSE", "FALSE", "FALSE"),
                row("2", "webSeries", "1", "AlphaSeries", "7.8", "https://videos.example/alpha-s1e1.mp4", "1", "AlphaSeries", "S1"),
                row("3", "webSeries", "3", "AlphaSeries", "FALSE", "https://videos.example/alpha-s1e2", "2", "AlphaSeries", "S1"),
                row("4", "webSeries", "FALSE", "AlphaSeries", "FALSE", "FALSE", "FALSE", "AlphaSeries", "S2"),
                row("5", "webSeries", "1", "AlphaSeries", "FALSE", "https://videos.example/alpha-s2e1.mp4", "1", "AlphaSeries", "S2"));
        // The list is stored as Gson JSON under AllDataList in AllValues.
        app.getSharedPreferences("AllValues", 0).edit().putString("AllDataList", new Gson().toJson(rows)).apply();
    }

    private static justAddedMessages row(String id, String industry, String activity, String name, String rating,
                                         String videoUrl, String latest, String key, String path) {
        return new justAddedMessages(id, "Thriller", activity, "https://images.example/" + id + "-h.jpg",
                "https://images.example/" + id + "-v.jpg", name, rating, videoUrl, "https://share.example/" + id + ".html",
                industry, latest, "webSeries", key, path, "https://images.example/drive/" + id + "-h.jpg",
                "https://images.example/drive/" + id + "-v.jpg");
    }

    private static void assertLabels(Activity screen, String title, String season, String episode) {
        assertEquals(title, text(screen, R.id.movieNameText));
        assertEquals(season, text(screen, R.id.seasonNameText));
        assertEquals(episode, text(screen, R.id.episodeNameText));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    /** The season cards' labels, joined with " | ". */
    private static String seasonCards(Activity screen) {
        RecyclerView seasons = list(screen, R.id.seasonList);
        StringBuilder labels = new StringBuilder();
        // Only rows currently laid out as children are read, so off-screen cards are not counted.
        for (int i = 0; i < seasons.getChildCount(); i++) {
            labels.append(i > 0 ? " | " : "").append(shownText(seasons.getChildAt(i)));
        }
        return labels.toString();
    }

    private static String shownText(View view) {
        // A hidden text view counts as empty, so a card's invisible labels add nothing to the
        // joined text.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder found = new StringBuilder();
        // Any other view group is searched depth first, and its visible texts are concatenated
        // with no separator.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found.toString();
    }

    /** Taps a row of a strip the way a finger does (the screen listens to the strip's touches). */
    private static void tap(RecyclerView strip, int position) {
        // findViewByPosition gives null for a row that is not laid out, which fails the
        // assertNotNull.
        View row = strip.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        // Aims at the centre of the row; for example, a row at left 200 with width 100 gives x
        // 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN 50 ms later at the same point, which reads as a tap rather than a drag.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 1 s lets the screen apply the tap before the labels are read.
        run(1000);
    }

    /** Taps Play; the player the app opened, which must be of the given class. */
    private Intent play(Activity screen, Class<?> player) {
        screen.findViewById(R.id.playLayout).performClick();
        return started(player);
    }

    private static String value(DataSnapshot node, String child) {
        // A missing node fails with its key before any child is read.
        assertTrue("no value at " + node.getKey(), node.exists());
        Object value = node.child(child).getValue();
        // Values are compared as text, and a missing child gives null.
        return value == null ? null : value.toString();
    }
}
