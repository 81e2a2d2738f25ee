/*
 * Exercises the first pager page of the main screen, the home tab with its just-added grid. The
 * tests cover what the rows show, which screen a tap opens for each row's industry, and how pull
 * to refresh treats the database listener and a broken config. openJustAdded opens the main screen
 * through TabTestBase, moves the pager to page 0, lets it settle and returns the tab's
 * RecyclerView. The tests then read or tap its rows and inspect the started intents.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.firebase.client.Firebase;

import org.junit.Test;

import java.util.Arrays;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.home;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;

public class JustAddedTabTest extends TabTestBase {

    private RecyclerView openJustAdded() {
        playerActivity main = openMainScreen();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        // Half a second lets the tab load its list before tab and find look it up.
        run(500);
        return find(tab(main, home.class), R.id.recyclerView);
    }

    @Test
    public void justAddedGridShowsTheSeedAndATapOpensTheDetailScreen() {
        RecyclerView grid = openJustAdded();
        // Each expected row gives name, category and rating for one of the three seed entries, in
        // the order the grid holds them.
        assertEquals(Arrays.asList("Night Signal | Thriller | 6.9", "One Small Room | Drama | 8.0",
                "BetaSeries | Web Series | 7.8"), rows(grid));

        tap(grid, row(grid, "Night Signal"));
        detailActivity detail = follow(detailActivity.class);
        assertEquals("https://videos.example/night-signal.mp4", detail.getIntent().getStringExtra("url"));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Night Signal"));
    }

    @Test
    public void aTapOpensWhatTheRowsIndustryCallsFor() {
        RecyclerView grid = openJustAdded();

        // A web series row goes to webDetailActivity with key, season and episode. The seed puts
        // BetaSeries's latest episode at season S2, episode 1.
        tap(grid, row(grid, "BetaSeries"));
        Intent series = shadowOf(app).getNextStartedActivity();
        assertEquals(webDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("BetaSeries", series.getStringExtra("key"));
        assertEquals("S2", series.getStringExtra("season"));
        assertEquals("1", series.getStringExtra("episodeNo"));

        tap(grid, row(grid, "One Small Room"));
        Intent shortMovie = shadowOf(app).getNextStartedActivity();
        assertEquals(detailActivity.class.getName(), shortMovie.getComponent().getClassName());
        // A short movie still opens detailActivity, but with its industry in "Catergory", whereas
        // the Night Signal tap below carries its genre there.
        assertEquals("short movie", shortMovie.getStringExtra("Catergory"));

        tap(grid, row(grid, "Night Signal"));
        assertEquals("Thriller", shadowOf(app).getNextStartedActivity().getStringExtra("Catergory"));
    }

    @Test
    public void pullsLeaveOneListenerAndABrokenConfigEndsTheLoad() {
        playerActivity main = openMainScreen();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        run(500);
        home justAdded = tab(main, home.class);
        // After three pulls exactly one listener remains on the latest node, so each refresh has
        // to drop the listener it replaces.
        for (int i = 0; i < 3; i++) {
            ListProbes.pullToRefresh(find(justAdded, R.id.refreshList));
            run(500);
        }
        assertEquals(1, ListProbes.listeners("https://x.example/movie/latest"));

        // no movie path stored and the config lacks a field: the pull reads the config once and stops
        app.getSharedPreferences("AllValues", 0).edit().remove("movie").apply();
        new Firebase("https://x.example/path/driveImageShowOrNot").removeValue();
        run(500);
        ListProbes.pullToRefresh(find(justAdded, R.id.refreshList));
        // Runs the main looper one task at a time, capped at 1000 tasks, so a refresh that keeps
        // re-posting work ends the loop instead of hanging the test. The assertion after it
        // catches work that is still queued.
        for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the main looper never settles", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
