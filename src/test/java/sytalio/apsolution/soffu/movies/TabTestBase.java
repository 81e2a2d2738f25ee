/*
 * Base for tests of the main screen's tabs. It reaches the main screen through the package's
 * launch intent and the splash screen. Its helpers find a tab fragment and a view inside it, read
 * the texts a RecyclerView has laid out, find a row by one of its texts, tap a row through touch
 * events and choose a spinner entry. Before each test it resets the tabs' static flags and filter
 * positions by reflection, because these outlive any single activity.
 */
package sytalio.apsolution.soffu.movies;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.movies.movie.home.home;
import sytalio.apsolution.soffu.movies.movie.movieFragment;
import sytalio.apsolution.soffu.movies.movie.shortMovies.shortMoviesActivity;
import sytalio.apsolution.soffu.movies.webseries.webseriesActivity;
import sytalio.apsolution.soffu.splashActivity;

/** The main screen reached as the user reaches it (launcher, splash), and ways to look into its tabs. */
public abstract class TabTestBase extends AppTestBase {

    /** The tabs keep start flags and filter choices in static fields; a new process starts them afresh. */
    @Before
    public void newProcess() {
        // Every tab class gets startFlag true, and movieFragment also gets its spinner and
        // subcategory positions set back to 0, the first entry.
        setStatic(home.class, "startFlag", true);
        setStatic(movieFragment.class, "startFlag", true);
        setStatic(movieFragment.class, "spinnerPosition", 0);
        setStatic(movieFragment.class, "subCatergoryPosition", 0);
        setStatic(webseriesActivity.class, "startFlag", true);
        setStatic(shortMoviesActivity.class, "startFlag", true);
    }

    /**
     * Writes a static field by name, private ones included; Field.set takes a null target for a
     * static field. A missing field name is rethrown unchecked, so the test fails with that cause.
     */
    protected static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected playerActivity openMainScreen() {
        // Starts from the launcher intent, so the splash runs as it does on a device launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(splashActivity.class, launch);
        // 6000 ms lets the splash hand over to the main screen; the further 3000 ms after follow
        // lets the main screen's tabs load.
        run(6000);
        playerActivity main = follow(playerActivity.class);
        run(3000);
        return main;
    }

    /**
     * Returns the first fragment of the given type that the activity's fragment manager holds. A
     * tab the pager has not created yet fails the test instead of returning null.
     */
    protected static <T extends Fragment> T tab(playerActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("tab not created: " + type.getSimpleName());
    }

    /** The texts of the rows the list has laid out, one string per row, in order. */
    protected static List<String> rows(RecyclerView list) {
        // Reads only children the RecyclerView has attached, so rows scrolled away or not yet laid
        // out are absent. Each row's texts are joined with " | "; for example, a title "Lost
        // Umbrella" and a "Details" button give "Lost Umbrella | Details".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> found = new ArrayList<>();
            collect(list.getChildAt(i), found);
            rows.add(String.join(" | ", found));
        }
        return rows;
    }

    /**
     * Walks depth-first, so texts come in view order. A view that is not VISIBLE is skipped
     * together with all its children, and an empty TextView adds nothing.
     */
    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The row of the list whose texts contain the given text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> found = new ArrayList<>();
            collect(list.getChildAt(i), found);
            // Matches one whole text of the row, not a substring, and returns the first row that
            // matches.
            if (found.contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every laid-out row, to show what was there instead.
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    /** A finger tap on the middle of a row, as the list's touch listeners see it. */
    protected static void tap(RecyclerView list, View row) {
        // Row bounds are relative to the list, which is the space the list's dispatchTouchEvent
        // reads coordinates in.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at one point reads as a tap, and it reaches the list's
        // item touch listeners, which performClick on the row would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the spinner's drop-down and taps the entry with the given text. */
    protected static void pick(MaterialSpinner spinner, String item) {
        // The drop-down is expanded before its list and adapter are read.
        spinner.expand();
        ListView list = spinner.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are compared by the String.valueOf text of each adapter item.
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                // performItemClick with a freshly made entry view, its position and its id runs
                // the list's item click handling as a tap would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    protected static <T extends View> T find(Fragment tab, int id) {
        // Needs the tab's view to exist already; an unknown id fails at the assertion rather than
        // later.
        T view = tab.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }
}
