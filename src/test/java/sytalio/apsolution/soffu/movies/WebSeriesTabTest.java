package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sytalio.apsolution.soffu.R;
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
        List<String> shown = new ArrayList<>(rows(find(tab(main, webseriesActivity.class), R.id.recyclerView)));
        Collections.sort(shown);
        assertEquals(SERIES, shown);
    }
}
