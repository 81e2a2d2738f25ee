/*
 * Exercises the search screen: its list of twenty catalogue entries, suggestions in the
 * autocomplete field as text is typed or dictated, the not-found line, the empty-field toast, and
 * the listener count on the catalogue. Most tests begin with openSearch; suggestions() reads the
 * field's filtered adapter, while shown() binds every position of the result list, so checks do
 * not depend on which rows are on screen.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;

public class SearchTest extends AppTestBase {

    private searchActivity search;
    private AppCompatAutoCompleteTextView field;

    /**
     * The search field is focused first, then run(2500) comes before the twenty-entry checks read
     * the loaded list.
     */
    private void openSearch() {
        search = start(searchActivity.class, new Intent(app, searchActivity.class));
        field = search.findViewById(R.id.enterTxt);
        field.requestFocus();
        run(2500);
    }

    /**
     * Each call replaces the whole text rather than appending, then runs 300 ms before anything is
     * read.
     */
    private void type(String text) {
        field.setText(text);
        run(300);
    }

    @Test
    public void typingSuggestsMoviesAndPickingOneShowsIt() {
        openSearch();
        // Before any typing, the result list holds twenty entries.
        assertEquals(20, shown().size());

        // "nig" must match only Night Signal among the loaded titles.
        type("nig");
        assertEquals(Arrays.asList("Night Signal"), suggestions());

        // The host gives the window no visibility, so the field can't open its drop-down itself.
        field.showDropDown();
        ListView popup = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the first popup row must copy its title into the field and narrow the result
        // list to that one title.
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        run(300);
        assertEquals("Night Signal", field.getText().toString());
        assertEquals(Arrays.asList("Night Signal"), shown());
    }

    @Test
    public void voiceInputFillsTheField() {
        openSearch();
        search.findViewById(R.id.mac).performClick();
        // The mic button must start speech recognition for a result; the test answers it itself
        // with two candidates.
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("wheat", "what")));
        // Only the first candidate, "wheat", goes into the field, which then suggests Wheat
        // Fields.
        shadowOf(search).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        run(300);
        assertEquals("wheat", field.getText().toString());
        assertEquals(Arrays.asList("Wheat Fields"), suggestions());
    }

    @Test
    public void notFoundLineAndTheEmptyField() {
        openSearch();
        TextView notFound = search.findViewById(R.id.recontNotFoundText);
        // matches ignore case and may start mid-name
        type("UMBREL");
        assertEquals(Arrays.asList("Lost Umbrella"), suggestions());
        assertEquals(View.GONE, notFound.getVisibility());

        type("zzz");
        // Unmatched text leaves no suggestions and shows the not-found line with its fixed text.
        assertEquals(new ArrayList<String>(), suggestions());
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals("No results found", notFound.getText().toString());

        // clearing the field hides the line and brings back the whole list
        type("");
        assertEquals(View.GONE, notFound.getVisibility());
        assertEquals(20, shown().size());

        // a pick that leaves the field empty (no seed name is empty, so the pick is made directly)
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Text Field is empty please try something", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the field's adapter items by toString; with no adapter yet the list is empty rather
     * than failing.
     */
    private List<String> suggestions() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    /**
     * Builds and binds a holder for every adapter position instead of reading attached children,
     * since a RecyclerView lays out only the rows that fit; each row's movieName text is collected
     * in adapter order.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        RecyclerView list = search.findViewById(R.id.searchRecylerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.movieName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theLoadLeavesOneCatalogueListenerUntilTheScreenCloses() {
        ActivityController<searchActivity> screen = Robolectric.buildActivity(searchActivity.class,
                new Intent(app, searchActivity.class)).setup();
        run(2500);
        // Config listener count after the first load; the test then clears the cached AllDataList
        // and empties the field, and the second load after that must add no config listeners.
        int config = ListProbes.listeners("https://x.example/path");
        app.getSharedPreferences("AllValues", 0).edit().remove("AllDataList").apply();
        ((AppCompatAutoCompleteTextView) screen.get().findViewById(R.id.enterTxt)).setText("");
        run(2500);
        assertEquals(config, ListProbes.listeners("https://x.example/path"));
        // Exactly one catalogue listener after the second load, and none once the screen is
        // destroyed.
        assertEquals(1, ListProbes.listeners("https://x.example/all/allMovie"));

        screen.pause().stop().destroy();
        assertEquals(0, ListProbes.listeners("https://x.example/all/allMovie"));
    }
}
