/*
 * Exercises the web series tab against the test database. It covers the grid built from the series
 * tree and the cached list used on a later start. It covers the series screen a card opens, with
 * its seasons, episodes and play button, plus the data refresh, a series without a poster, edits
 * to the tree and pull to refresh with paging. It also checks the top poster slider's listeners
 * across stops and restarts. Tests that stand for a new process set the tab's startFlag again and
 * start the main screen directly; group builds the tree node a test writes for an extra series.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;
import sytalio.apsolution.soffu.movies.webseries.webseriesActivity;

public class WebSeriesTabTest extends TabTestBase {

    /**
     * Base of the test database; tests write paths under it with Firebase to change what the tab
     * reads.
     */
    private static final String DB = "https://movies-db.example/";
    /**
     * Expected rows, one per series: name, first season label and language, joined as rows joins
     * them.
     */
    private static final List<String> SERIES = Arrays.asList("AlphaSeries | Season- 1 | Hindi", "BetaSeries | Season- 1 | English");

    @Test
    public void seriesGridFromTheTreeAndATapOpensTheSeason() {
        RecyclerView grid = find(tab(openMainScreen(), webseriesActivity.class), R.id.recyclerView);
        // Compared unsorted: a grid built from the tree keeps a fixed order, unlike one built from
        // the cached list.
        assertEquals(SERIES, rows(grid));

        row(grid, "AlphaSeries").performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        // The card passes the series name as key and the node of its first season as path.
        assertEquals("AlphaSeries", series.getIntent().getStringExtra("key"));
        assertEquals("S1", series.getIntent().getStringExtra("path"));
        run(2000);
        String shown = texts(series);
        // The series screen lists the series, its season and the first episode's title in one row.
        assertTrue(shown, shown.contains("AlphaSeries | Season-1 | Episode-1 (Pilot)"));
    }

    @Test
    public void theNextStartShowsEveryCachedSeriesOnce() {
        openMainScreen();
        // a new process: the tab now builds its grid from the cached list, in random order
        setStatic(webseriesActivity.class, "startFlag", true);
        // The main screen is started directly, without the splash.
        playerActivity main = start(playerActivity.class, new Intent(app, playerActivity.class));
        run(1000);
        assertEquals(SERIES, sortedRows(find(tab(main, webseriesActivity.class), R.id.recyclerView)));
    }

    @Test
    public void onceTheCatalogueIsCachedTheSeriesScreenTakesEpisodesAndSeasonsFromIt() {
        playerActivity main = openMainScreen();
        // opening the tab lays out its neighbour, the Short Movies tab, which caches the catalogue
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        SharedPreferences values = app.getSharedPreferences("AllValues", 0);
        // Polls up to 20 times, 500 ms apart, so at most 10 s, and stops as soon as the cached
        // catalogue holds AlphaSeries.
        for (int i = 0; i < 20 && !values.getString("AllDataList", "").contains("AlphaSeries"); i++) {
            run(500);
        }
        row(find(tab(main, webseriesActivity.class), R.id.recyclerView), "AlphaSeries").performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        run(2000);
        // With the catalogue cached, the series screen shows one season row, "Season- 2", and two
        // episodes.
        assertEquals(Collections.singletonList("Season- 2"), rows(series.findViewById(R.id.seasonList)));
        RecyclerView episodes = series.findViewById(R.id.episodeList);
        assertEquals(2, episodes.getAdapter().getItemCount());

        // Taps the second episode, at position 1, so the play button then plays that one and not
        // the first.
        tap(episodes, episodes.getLayoutManager().findViewByPosition(1));
        run(1000);
        series.findViewById(R.id.playLayout).performClick();
        assertEquals("https://videos.example/alpha-s1e2.mp4", started(VideoPlayer.class).getStringExtra("url"));
    }

    @Test
    public void afterTheRefreshTheNextStartsCardsOpenTheSeriesAtItsFirstSeason() {
        playerActivity main = openMainScreen();
        // The refresh button reloads the data, and 4000 ms lets it finish before its toast is
        // checked.
        main.findViewById(R.id.refreshData).performClick();
        run(4000);
        assertEquals("Your Data Load Successfully!!!", ShadowToast.getTextOfLatestToast());

        setStatic(webseriesActivity.class, "startFlag", true);
        // A new main screen after the flag reset, so the grid comes from the list the refresh
        // stored.
        playerActivity again = start(playerActivity.class, new Intent(app, playerActivity.class));
        run(1000);
        RecyclerView grid = find(tab(again, webseriesActivity.class), R.id.recyclerView);
        assertEquals(SERIES, sortedRows(grid));
        row(grid, "BetaSeries").performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        // Even from the cached list, a card opens the series at its first season, S1.
        assertEquals("S1", series.getIntent().getStringExtra("path"));
        run(2000);
        assertEquals(2, ((RecyclerView) series.findViewById(R.id.episodeList)).getAdapter().getItemCount());
    }

    @Test
    public void aSeriesWithoutAPosterDoesNotHideTheSeriesAfterIt() {
        // Adds a GammaSeries group at G0 with its poster node taken out.
        Map<String, Object> series = group("GammaSeries");
        ((Map<?, ?>) series.get("GammaSeries")).remove("poster");
        new Firebase(DB + "series/webSeries/G0").setValue(series);
        // GammaSeries, having no poster, shows no card, and both series after it still appear.
        assertEquals(SERIES, rows(find(tab(openMainScreen(), webseriesActivity.class), R.id.recyclerView)));
    }

    @Test
    public void aChangeInTheTreeOrAPullToRefreshShowsEachSeriesOnce() {
        webseriesActivity web = tab(openMainScreen(), webseriesActivity.class);
        RecyclerView grid = find(web, R.id.recyclerView);
        // Editing one value under BetaSeries makes the tree report a change; the grid must keep 2
        // items rather than add the series again.
        new Firebase(DB + "series/webSeries/G2/BetaSeries/poster/0/language").setValue("Tamil");
        run(1000);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Two pulls in a row and then setting the value back still leave one card per series.
        pullToRefresh(find(web, R.id.refreshPage));
        pullToRefresh(find(web, R.id.refreshPage));
        new Firebase(DB + "series/webSeries/G2/BetaSeries/poster/0/language").setValue("English");
        run(1000);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void afterAPullToRefreshTheGridStillPagesThroughEverySeries() {
        webseriesActivity web = tab(openMainScreen(), webseriesActivity.class);
        // Adds 60 groups, H10 to H69, giving 62 series in all with the 2 already there.
        for (int i = 10; i < 70; i++) {
            new Firebase(DB + "series/webSeries/H" + i).setValue(group("Series " + i));
        }
        pullToRefresh(find(web, R.id.refreshPage));
        RecyclerView grid = find(web, R.id.recyclerView);
        // Right after the pull the grid holds its first page of 51 items, not all 62.
        assertEquals(51, grid.getAdapter().getItemCount());
        // Scrolls 40 times by 300 px, running 100 ms after each, so the grid asks for its later
        // pages until all 62 are in.
        for (int i = 0; i < 40; i++) {
            grid.scrollBy(0, 300);
            run(100);
        }
        assertEquals(62, grid.getAdapter().getItemCount());
    }

    @Test
    public void topPostersAreFollowedOnlyWhileTheTabIsStartedAndByOneSliderListener() throws Exception {
        openMainScreen();
        // A second main screen under a controller, so its lifecycle can be driven through three
        // stop and restart cycles; a listener added on each start would show up as extra calls
        // below.
        ActivityController<playerActivity> main = Robolectric.buildActivity(playerActivity.class, new Intent(app, playerActivity.class)).setup();
        run(1000);
        for (int i = 0; i < 3; i++) {
            main.pause().stop().restart().resume();
            run(500);
        }
        ViewPager slider = find(tab(main.get(), webseriesActivity.class), R.id.sliderView);
        int[] shown = {0};
        // Counts the slider's adapter changes, which a new top poster value causes.
        slider.addOnAdapterChangeListener((pager, was, now) -> shown[0]++);
        new Firebase(DB + "series/topPoster/0/rating").setValue("8.0");
        run(500);
        // Exactly one adapter change after the edit means one listener answered it.
        assertEquals(1, shown[0]);

        // one slider listener: a drag steps the auto-scroll position back once
        slider.setCurrentItem(3, false);
        slider.beginFakeDrag();
        // imagePosition is static, so it is read with a null target.
        Field position = webseriesActivity.class.getDeclaredField("imagePosition");
        position.setAccessible(true);
        // From item 3, one step back gives 2; a second listener would have taken it lower.
        assertEquals(2, position.get(null));
        slider.endFakeDrag();

        // Once stopped, the tab no longer follows the top posters, so the later edit leaves the
        // count at 1.
        main.pause().stop();
        new Firebase(DB + "series/topPoster/0/rating").setValue("8.2");
        run(500);
        assertEquals(1, shown[0]);
    }

    /** A group node of the web series tree holding one series with one episode and its poster. */
    private static Map<String, Object> group(String name) {
        // The poster fields the tab reads for a card, with Hindi as the language.
        Map<String, Object> poster = new HashMap<>();
        poster.put("ImageUrlVertical", "https://images.example/v.jpg");
        poster.put("ImageUrlHorizontal", "https://images.example/h.jpg");
        poster.put("driveImageUrlHorizontal", "https://images.example/drive/h.jpg");
        poster.put("driveImageUrlVertical", "https://images.example/drive/v.jpg");
        poster.put("language", "Hindi");
        Map<String, Object> series = new HashMap<>();
        // One season, S1, holding one episode under key 0, and the poster under key 0 as well.
        series.put("S1", Collections.singletonMap("0", Collections.singletonMap("episode", "1")));
        series.put("poster", Collections.singletonMap("0", poster));
        Map<String, Object> group = new HashMap<>();
        // Wrapped under the series name, so the result can be written as a group node such as G0
        // or H10.
        group.put(name, series);
        return group;
    }

    /** What a pull on the grid does: the swipe layout calls its refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        ListProbes.pullToRefresh(layout);
        run(1000);
    }

    /** The grid's rows in name order: a grid built from the cached list is shown in random order. */
    private static List<String> sortedRows(RecyclerView grid) {
        List<String> shown = new ArrayList<>(rows(grid));
        Collections.sort(shown);
        return shown;
    }
}
