/*
 * Opens MoreActivity as the Movies tab's "More" button does, with name "randomList" and flag 3,
 * and checks the list it shows. The screen reads the list saved under "randomAllList" in the
 * "AllValues" preferences. When that list is empty the screen fetches the catalogue itself, and
 * the next visit shows the result. shown reads names back by binding each adapter row into a fresh
 * view holder.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;
import sytalio.apsolution.soffu.movies.movie.home.justAddedMessages;

public class MoreListTest extends AppTestBase {

    // the movies, then each series' episode and season-card rows
    private static final List<String> CATALOGUE = Arrays.asList("Monsoon Chase", "Laugh Lane", "Paper Robots",
            "Night Signal", "Wheat Fields", "Harbour King", "Late Hours", "One Small Room", "Lost Umbrella",
            "AlphaSeries", "AlphaSeries", "AlphaSeries", "AlphaSeries", "AlphaSeries",
            "BetaSeries", "BetaSeries", "BetaSeries", "BetaSeries", "BetaSeries", "BetaSeries");

    // What the Movies tab's "More" sends.
    private MoreActivity openMore() {
        // The flag 3 given here comes back as the detail screen's backFlag after a tap.
        Intent intent = new Intent(app, MoreActivity.class).putExtra("name", "randomList").putExtra("flag", 3);
        MoreActivity more = start(MoreActivity.class, intent);
        // A short run lets the screen bind the saved list before callers read it.
        run(100);
        return more;
    }

    private void saveMoviesTabList(String json) {
        // apply writes to disk later, but the in-memory preferences change at once, so the screen
        // opened next reads the new list.
        app.getSharedPreferences("AllValues", 0).edit().putString("randomAllList", json).apply();
    }

    @Test
    public void theListShowsAndATapOpensTheDetailScreen() {
        // the Movies tab saved an empty list: the screen fetches the catalogue
        saveMoviesTabList("[]");
        MoreActivity more = openMore();
        run(2500);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // After a fetch the rows keep catalogue order, movies first and then each series' rows.
        // The next test shows that a later visit shuffles them.
        assertEquals(CATALOGUE, shown(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        detailActivity detail = follow(detailActivity.class);
        assertEquals("Laugh Lane", ((TextView) detail.findViewById(R.id.movieNameText)).getText().toString());
        // The flag MoreActivity was opened with is passed on as backFlag.
        assertEquals(3, detail.getIntent().getIntExtra("backFlag", 0));
    }

    @Test
    public void theSavedListShowsEveryEntryOnce() {
        saveMoviesTabList("[]");
        openMore();
        run(2500);
        // the next visit shows the saved catalogue in random order
        List<String> names = shown(openMore().findViewById(R.id.recyclerView));
        // Sorting both lists ignores the random order but still catches a missing or repeated
        // name, because either would make the sorted lists differ.
        Collections.sort(names);
        List<String> all = new ArrayList<>(CATALOGUE);
        Collections.sort(all);
        assertEquals(all, names);

        justAddedMessages one = new justAddedMessages("Drama", "1", "https://images.example/one-h.jpg", "https://images.example/one-v.jpg",
                "One Small Room", "8.0", "https://videos.example/one-small-room.mp4", "https://share.example/one-small-room.html",
                "short movie", "FALSE", "FALSE", "FALSE", "FALSE", "", "");
        // A non-empty saved list is shown as it is, without a fetch, so its single entry is all
        // that appears.
        saveMoviesTabList(new Gson().toJson(Collections.singletonList(one)));
        assertEquals(Arrays.asList("One Small Room"), shown(openMore().findViewById(R.id.recyclerView)));
    }

    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Creates and binds holders straight from the adapter, which reads every row whatever
            // the RecyclerView has laid out. A null adapter yields an empty list.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.movieName)).getText().toString());
        }
        return names;
    }
}
