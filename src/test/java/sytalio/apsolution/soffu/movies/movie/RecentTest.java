/*
 * Tests the recent list screen against the test backend. After a movie is played from its detail
 * screen, the backend receives one recent entry, and the screen lists that movie ahead of the one
 * the backend already held for the device's refer. An unknown refer shows only the empty layout.
 * The refer comes from the "AllValues" preferences, and firstTimeFlag is set before each test so
 * the screen asks the backend again.
 */
package sytalio.apsolution.soffu.movies.movie;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.detailActivity;
import sytalio.apsolution.soffu.movies.player.VideoPlayer;

public class RecentTest extends AppTestBase {

    // The screen asks the backend only on its first start in a process.
    @Before
    public void firstVisit() throws Exception {
        // The flag is static, so it is set with a null target through reflection.
        Field first = recentActivity.class.getDeclaredField("firstTimeFlag");
        first.setAccessible(true);
        first.set(null, true);
    }

    private recentActivity openRecent() {
        recentActivity recent = start(recentActivity.class, new Intent(app, recentActivity.class));
        // 1000 ms lets the backend's answer reach the list.
        run(1000);
        return recent;
    }

    @Test
    public void aPlayedMovieShowsFirstInTheRecentList() {
        // this device's refer, which the backend already holds one played movie for
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", "1001").apply();
        // Night Signal's detail screen, as the lists open it
        Intent detail = new Intent(app, detailActivity.class)
                .putExtra("url", "https://videos.example/night-signal.mp4")
                .putExtra("movieName", "Night Signal")
                .putExtra("imageHorizontalPoster", "https://images.example/night-signal-h.jpg")
                .putExtra("imageVericalPoster", "https://images.example/night-signal-v.jpg")
                .putExtra("Catergory", "Thriller")
                .putExtra("activity", "1")
                .putExtra("shareUrl", "https://share.example/night-signal.html")
                .putExtra("rating", "6.9")
                .putExtra("industry", "HollywoodEnglish");
        // The detail screen's play button starts the player, and, as the next assertion checks, it
        // posts the movie to recentData.php.
        start(detailActivity.class, detail).findViewById(R.id.playLayout).performClick();
        follow(VideoPlayer.class);
        run(1000);
        // Exactly one post: a single play records the movie once.
        assertEquals(1, BackendServer.posted("recentData.php").size());

        recentActivity recent = openRecent();
        // The movie just played comes first, then the one the backend held for refer 1001.
        assertEquals(Arrays.asList("Night Signal", "Monsoon Chase"), shown(recent.findViewById(R.id.recyclerView)));
        assertEquals(View.GONE, recent.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void anUnknownReferShowsTheEmptyLayout() {
        // A refer the backend has no entries for.
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", "4242").apply();
        recentActivity recent = openRecent();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.emptyLayout).getVisibility());
        // The progress bar is hidden once the empty answer arrives.
        assertEquals(View.GONE, recent.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(new ArrayList<String>(), shown(recent.findViewById(R.id.recyclerView)));
    }

    /**
     * Binds each adapter position into a fresh holder instead of reading laid-out children, so
     * rows off screen count too. A missing adapter gives an empty list, so an empty screen reads
     * as no rows.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.movieName)).getText().toString());
        }
        return names;
    }
}
