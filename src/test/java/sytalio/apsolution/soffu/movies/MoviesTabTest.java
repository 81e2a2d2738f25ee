/*
 * Drives the movies tab of the main screen through its latest grid, industry and category
 * spinners, banner pager, More link, series cards, top message panel and pull to refresh, and
 * checks grid rows read back as strings such as "Monsoon Chase | Action | 7.5". Many tests first
 * write to the Firebase tree at DB so the tab shows changed data. Two tests count listeners
 * through ListProbes to show that pulls and activity restarts do not pile up listeners.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.firebase.client.Firebase;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.movieFragment;
import sytalio.apsolution.soffu.movies.player.DrivePlayer;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;
import sytalio.apsolution.soffu.movies.webseries.webDetailActivity;
import sytalio.apsolution.soffu.splashActivity;

public class MoviesTabTest extends TabTestBase {

    /**
     * Every Firebase path in this class is built on this base, e.g. DB + "movie/latestTab".
     */
    private static final String DB = "https://x.example/";

    /** A catalogue row with every field (Row16), a movie unless the fields are changed. */
    private static Map<String, String> movieRow(String name, String industry, String category) {
        Map<String, String> row = new LinkedHashMap<>();
        String slug = name.toLowerCase().replace(' ', '-');
        row.put("id", slug);
        row.put("catergory", category);
        row.put("activity", "1");
        row.put("ImageUrlHorizontal", "https://images.example/" + slug + "-h.jpg");
        row.put("ImageUrlVertical", "https://images.example/" + slug + "-v.jpg");
        row.put("movieName", name);
        row.put("rating", "6.0");
        row.put("videoUrl", "https://videos.example/" + slug + ".mp4");
        row.put("htmlFile", "https://share.example/" + slug + ".html");
        row.put("Industry", industry);
        row.put("latest", "FALSE");
        row.put("latestCatergory", "FALSE");
        row.put("keyName", "FALSE");
        row.put("pathName", "FALSE");
        row.put("driveImageUrlHorizontal", "https://images.example/drive/" + slug + "-h.jpg");
        row.put("driveImageUrlVertical", "https://images.example/drive/" + slug + "-v.jpg");
        return row;
    }

    @Test
    public void latestGridAndTheCategoryFilters() {
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        RecyclerView grid = find(movies, R.id.recentList);
        assertEquals("Latest", ((TextView) find(movies, R.id.recentWatchText)).getText().toString());
        // Starting rows of the latest grid, in order; the series row shows "FALSE" where movies
        // show their category.
        assertEquals(Arrays.asList("Monsoon Chase | Action | 7.5", "Paper Robots | Animated | 8.1", "AlphaSeries | FALSE | 7.8"),
                rows(grid));

        // Picking an industry replaces the latest rows with that industry's rows, and the run
        // after each pick comes before the rows are read.
        pick(find(movies, R.id.spinner), "Bollywood");
        run(500);
        assertEquals(Arrays.asList("Monsoon Chase | Action | 7.5", "Laugh Lane | Comedy"), rows(grid));

        // The category spinner narrows the industry's rows further, here from two rows to one.
        pick(find(movies, R.id.subSpinner), "Comedy");
        run(500);
        assertEquals(Arrays.asList("Laugh Lane | Comedy"), rows(grid));
    }

    @Test
    public void industryFiltersKeepTheirRowsAndSkipIncompleteOnes() {
        // A Bollywood row with no rating, written under index 10 of all/allMovie; it must not
        // appear in the Bollywood list below.
        Map<String, String> broken = movieRow("Broken Row", "Bollywood", "Action");
        broken.remove("rating");
        new Firebase(DB + "all/allMovie/10").setValue(broken);
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        RecyclerView grid = find(movies, R.id.recentList);
        MaterialSpinner spinner = find(movies, R.id.spinner);

        pick(spinner, "Bollywood");
        run(500);
        assertEquals(Arrays.asList("Monsoon Chase | Action | 7.5", "Laugh Lane | Comedy"), rows(grid));
        pick(spinner, "Hollywood in Hindi");
        run(500);
        // A row can sit in two lists: the Adult title shows under Hollywood in Hindi and again,
        // alone, under Adult.
        assertEquals(Arrays.asList("Paper Robots | Animated | 8.1", "[+18] Late Ho... | Adult | 5.8"), rows(grid));
        pick(spinner, "Adult");
        run(500);
        assertEquals(Arrays.asList("[+18] Late Ho... | Adult | 5.8"), rows(grid));
        pick(spinner, "Hollywood in English");
        run(500);
        assertEquals(Arrays.asList("Night Signal | Thriller | 6.9"), rows(grid));
        pick(spinner, "Punjabi");
        run(500);
        assertEquals(Arrays.asList("Wheat Fields | Romance | 7.2"), rows(grid));
        pick(spinner, "South");
        run(500);
        assertEquals(Arrays.asList("Harbour King | Action | 7.0"), rows(grid));
    }

    @Test
    public void bannerTapStartsThePlayerItsActivityCodeNames() {
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        ViewPager banner = find(movies, R.id.viewPager);

        // Paper Robots' banner carries a drive link and must open DrivePlayer, while Monsoon
        // Chase's plain video URL opens VideoPlayer; both pass the link in the "url" extra.
        banner(banner, "Paper Robots").findViewById(R.id.imageView).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next check does
        // not see it again.
        Intent drive = shadowOf(app).getNextStartedActivity();
        assertEquals(DrivePlayer.class.getName(), drive.getComponent().getClassName());
        assertEquals("https://drive.example/file/paper-robots/view", drive.getStringExtra("url"));

        banner(banner, "Monsoon Chase").findViewById(R.id.imageView).performClick();
        VideoPlayer player = follow(VideoPlayer.class);
        assertEquals("https://videos.example/monsoon-chase.mp4", player.getIntent().getStringExtra("url"));
    }

    /**
     * Finds the pager child whose movieName text equals name; only pages the ViewPager has created
     * are its children, so a page outside its offscreen range is not found and the test fails with
     * an AssertionError naming it.
     */
    private static View banner(ViewPager banner, String name) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.movieName)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no banner page " + name);
    }

    @Test
    public void moreLinkOpensTheWholeList() {
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        find(movies, R.id.recentListMore).performClick();
        MoreActivity more = follow(MoreActivity.class);
        run(500);
        // The whole screen text is the assertion message, so a failure shows what the More screen
        // listed.
        String shown = texts(more);
        for (String name : new String[] {"Monsoon Chase", "Paper Robots", "AlphaSeries"}) {
            assertTrue(shown, shown.contains(name));
        }
    }

    @Test
    public void seriesCardOpensItsSeasonOnTheWebSeriesScreen() {
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        RecyclerView grid = find(movies, R.id.recentList);
        // The series card must pass the series name as "key" and its season "S1" as "path";
        // run(2000) comes before the episode text is read.
        row(grid, "AlphaSeries").findViewById(R.id.image).performClick();
        webDetailActivity series = follow(webDetailActivity.class);
        assertEquals("AlphaSeries", series.getIntent().getStringExtra("key"));
        assertEquals("S1", series.getIntent().getStringExtra("path"));
        run(2000);
        String shown = texts(series);
        assertTrue(shown, shown.contains("Season-1 | Episode-1 (Pilot)"));
    }

    @Test
    public void gridStillPagesWhenTheScreenComesBack() {
        // Fills latestTab indexes 3 to 59, 57 rows in all, so the grid has far more rows to page
        // through; starting at 3 leaves the entries at 0 to 2 as they were.
        for (int i = 3; i < 60; i++) {
            Map<String, String> row = movieRow("Film " + i, "Bollywood", "Drama");
            row.remove("id");
            new Firebase(DB + "movie/latestTab/" + i).setValue(row);
        }
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        // Opening a detail and leaving it with the cross button starts playerActivity again, and
        // the tab checked below is the one on that new screen.
        row(find(movies, R.id.recentList), "Monsoon Chase").findViewById(R.id.image).performClick();
        follow(detailActivity.class).findViewById(R.id.crossButton).performClick();
        playerActivity main = follow(playerActivity.class);
        run(1000);

        RecyclerView grid = find(tab(main, movieFragment.class), R.id.recentList);
        // A one-element array lets the anonymous observer set a flag the test reads, since
        // captured locals must be effectively final.
        boolean[] told = {false};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Forty scrolls of 300 px, each followed by run(100), let the grid load and reach its end;
        // the last row must then be Film 59 with movieRow's Drama category and 6.0 rating.
        for (int i = 0; i < 40; i++) {
            grid.scrollBy(0, 300);
            run(100);
        }
        assertTrue("the grid was not told of its new rows", told[0]);
        List<String> shown = rows(grid);
        assertEquals("Film 59 | Drama | 6.0", shown.get(shown.size() - 1));
    }

    @Test
    public void aOneLineTopMessageShows() {
        // A message of one line must still show as exactly one entry once the down arrow opens the
        // panel, under the heading Notice.
        new Firebase(DB + "mix/soofuTopMessages/message").setValue("Only one line");
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        assertEquals("Notice", ((TextView) find(movies, R.id.topTextTopic)).getText().toString());
        find(movies, R.id.downArrowButton).performClick();
        run(300);
        assertEquals(Arrays.asList("Only one line"), rows(find(movies, R.id.recyclerViewList)));
    }

    @Test
    public void catalogueComesFromTheBackendWhenTheConfigSaysSo() {
        // With databaseOrNot set to "true" and all/allMovie deleted, the Bollywood rows can only
        // come from the backend; the longer run(2000) allows for its reply.
        new Firebase(DB + "path/databaseOrNot").setValue("true");
        new Firebase(DB + "all/allMovie").removeValue();
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        pick(find(movies, R.id.spinner), "Bollywood");
        run(2000);
        assertEquals(Arrays.asList("Monsoon Chase | Action | 7.5", "Laugh Lane | Comedy"), rows(find(movies, R.id.recentList)));
    }

    @Test
    public void anUpdatedListShowsEachMovieOnce() {
        movieFragment movies = tab(openMainScreen(), movieFragment.class);
        RecyclerView grid = find(movies, R.id.recentList);
        // Changing one rating in place must update that row and keep three rows, not add a second
        // Monsoon Chase.
        new Firebase(DB + "movie/latestTab/0/rating").setValue("7.6");
        run(500);
        assertEquals(Arrays.asList("Monsoon Chase | Action | 7.6", "Paper Robots | Animated | 8.1", "AlphaSeries | FALSE | 7.8"),
                rows(grid));

        // a pull on a category loads it from the database
        pick(find(movies, R.id.spinner), "Bollywood");
        run(500);
        ListProbes.pullToRefresh(find(movies, R.id.refreshPage));
        run(1000);
        // After the pull, a rating change on all/allMovie/0 must show Monsoon Chase at 7.6 exactly
        // once in the Bollywood list.
        new Firebase(DB + "all/allMovie/0/rating").setValue("7.6");
        run(500);
        assertEquals(Arrays.asList("Monsoon Chase | Action | 7.6", "Laugh Lane | Comedy"), rows(grid));
    }

    @Test
    public void pullsAndRestartsLeaveOneListenerPerList() {
        // The splash is started from the launcher intent and given six seconds, then the
        // playerActivity intent it started builds a controller the test can pause and restart.
        start(splashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        run(6000);
        ActivityController<playerActivity> main = Robolectric.buildActivity(playerActivity.class, started(playerActivity.class)).setup();
        run(3000);
        movieFragment movies = tab(main.get(), movieFragment.class);
        // Config listener count before the pulls; three pulls may lower it but never raise it, and
        // latestTab must end with exactly one listener.
        int config = ListProbes.listeners(DB + "path");
        for (int i = 0; i < 3; i++) {
            ListProbes.pullToRefresh(find(movies, R.id.refreshPage));
            run(500);
        }
        assertTrue(ListProbes.listeners(DB + "path") <= config);
        assertEquals(1, ListProbes.listeners(DB + "movie/latestTab"));

        // Three stop and restart cycles must leave one banner listener, and a stop removes it, so
        // that listener lives from start to stop.
        for (int i = 0; i < 3; i++) {
            main.pause().stop().restart().start().resume();
            run(500);
        }
        assertEquals(1, ListProbes.listeners(DB + "movie/movieBanner"));
        main.pause().stop();
        assertEquals(0, ListProbes.listeners(DB + "movie/movieBanner"));
    }
}
