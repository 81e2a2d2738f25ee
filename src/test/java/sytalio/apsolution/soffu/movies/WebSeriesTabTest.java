package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;
import sytalio.apsolution.soffu.movies.webseries.webseriesActivity;

public class WebSeriesTabTest extends TabTestBase {

    private static final List<String> SERIES = Arrays.asList("AlphaSeries | Season- 1 | Hindi", "BetaSeries | Season- 1 | English");

    @Test
    public void seriesGridFromTheTreeAndATapOpensTheSeason() {
        RecyclerView grid = find(tab(openMainScreen(), webseriesActivity.class), R.id.recyclerView);
        assertEquals(SERIES, rows(grid));

        row(grid, "AlphaSeries").performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        assertEquals("AlphaSeries", series.getIntent().getStringExtra("key"));
        assertEquals("S1", series.getIntent().getStringExtra("path"));
        run(2000);
        String shown = texts(series);
        assertTrue(shown, shown.contains("AlphaSeries | Season-1 | Episode-1 (Pilot)"));
    }

    @Test
    public void theNextStartShowsEveryCachedSeriesOnce() {
        openMainScreen();
        // a new process: the tab now builds its grid from the cached list, in random order
        setStatic(webseriesActivity.class, "startFlag", true);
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
        for (int i = 0; i < 20 && !values.getString("AllDataList", "").contains("AlphaSeries"); i++) {
            run(500);
        }
        row(find(tab(main, webseriesActivity.class), R.id.recyclerView), "AlphaSeries").performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        run(2000);
        assertEquals(Collections.singletonList("Season- 2"), rows(series.findViewById(R.id.seasonList)));
        RecyclerView episodes = series.findViewById(R.id.episodeList);
        assertEquals(2, episodes.getAdapter().getItemCount());

        tap(episodes, episodes.getLayoutManager().findViewByPosition(1));
        run(1000);
        series.findViewById(R.id.playLayout).performClick();
        assertEquals("https://videos.example/alpha-s1e2.mp4", started(VideoPlayer.class).getStringExtra("url"));
    }

    @Test
    public void afterTheRefreshTheNextStartsCardsOpenTheSeriesAtItsFirstSeason() {
        playerActivity main = openMainScreen();
        main.findViewById(R.id.refreshData).performClick();
        run(4000);
        assertEquals("Your Data Load Successfully!!!", ShadowToast.getTextOfLatestToast());

        setStatic(webseriesActivity.class, "startFlag", true);
        playerActivity again = start(playerActivity.class, new Intent(app, playerActivity.class));
        run(1000);
        RecyclerView grid = find(tab(again, webseriesActivity.class), R.id.recyclerView);
        assertEquals(SERIES, sortedRows(grid));
        row(grid, "BetaSeries").performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        assertEquals("S1", series.getIntent().getStringExtra("path"));
        run(2000);
        assertEquals(2, ((RecyclerView) series.findViewById(R.id.episodeList)).getAdapter().getItemCount());
    }

    /** The grid's rows in name order: a grid built from the cached list is shown in random order. */
    private static List<String> sortedRows(RecyclerView grid) {
        List<String> shown = new ArrayList<>(rows(grid));
        Collections.sort(shown);
        return shown;
    }
}
