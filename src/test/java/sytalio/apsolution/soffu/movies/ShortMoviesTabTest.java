/*
 * Drives the short movies tab, the fourth page of the main screen's pager, as a user would. It
 * checks the titles the list lays out. It checks that a row's details button starts the detail
 * screen with the movie's category and link, and that tapping a poster starts the player with the
 * video link. It also checks that coming back to the tab keeps the rows already shown without
 * repeating any, and that a title stored as the placeholder value is left out of its row.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.firebase.client.Firebase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.shortMovies.shortMoviesActivity;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;

public class ShortMoviesTabTest extends TabTestBase {

    private static final List<String> SHORTS = Arrays.asList("Lost Umbrella | Details", "One Small Room | Details");

    /**
     * Returns a sorted copy, so the comparison does not depend on the order the tab loads its rows
     * in, and leaves the argument unchanged.
     */
    private static List<String> sorted(List<String> rows) {
        List<String> copy = new ArrayList<>(rows);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void shortMoviesListPosterPlaysAndDetailsOpen() {
        playerActivity main = openMainScreen();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        // Runs pending work for 3000 ms so the tab has loaded and laid out its rows before they
        // are read.
        run(3000);
        RecyclerView list = find(tab(main, shortMoviesActivity.class), R.id.shortMovieRecyclerView);
        assertEquals(SHORTS, sorted(rows(list)));

        row(list, "Lost Umbrella").findViewById(R.id.detailButton).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(detailActivity.class.getName(), details.getComponent().getClassName());
        // A row from this tab carries the fixed category "short movie" under the extra key
        // "Catergory", spelled as here.
        assertEquals("short movie", details.getStringExtra("Catergory"));
        assertEquals("https://drive.example/file/lost-umbrella/view", details.getStringExtra("url"));

        // Tapping the poster image goes straight to the player and skips the detail screen.
        row(list, "One Small Room").findViewById(R.id.image).performClick();
        VideoPlayer player = follow(VideoPlayer.class);
        assertEquals("https://videos.example/one-small-room.mp4", player.getIntent().getStringExtra("url"));
    }

    @Test
    public void comingBackToTheTabReplaysOnlyThePicksMade() {
        playerActivity main = openMainScreen();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        run(3000);
        RecyclerView list = find(tab(main, shortMoviesActivity.class), R.id.shortMovieRecyclerView);
        // The rows as first laid out, in the tab's own order, kept to compare with the rows after
        // coming back.
        List<String> first = rows(list);
        row(list, "Lost Umbrella").findViewById(R.id.detailButton).performClick();
        // Closing the detail screen with its cross button leads back to the main screen, which is
        // followed next.
        follow(detailActivity.class).findViewById(R.id.crossButton).performClick();

        main = follow(playerActivity.class);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        // checked before the list lays out: its paging then appends only entries not shown yet
        list = find(tab(main, shortMoviesActivity.class), R.id.shortMovieRecyclerView);
        assertEquals(first.size(), list.getAdapter().getItemCount());
        run(500);
        // The earlier rows must come back in the same order at the top of the list.
        assertEquals(first, rows(list).subList(0, first.size()));
        assertEquals("no entry comes twice", first.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void aShortMovieWithThePlaceholderNameShowsNoTitle() {
        // Writes the placeholder value "FALSE" as the name of entry 8 before the screen opens, so
        // the tab reads it on its first load.
        new Firebase("https://x.example/all/allMovie/8/movieName").setValue("FALSE");
        playerActivity main = openMainScreen();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        run(3000);
        RecyclerView list = find(tab(main, shortMoviesActivity.class), R.id.shortMovieRecyclerView);
        // The row keeps its Details text but no title, because rows lists only visible, non-empty
        // texts.
        assertEquals(Arrays.asList("Details", "One Small Room | Details"), sorted(rows(list)));
    }
}
