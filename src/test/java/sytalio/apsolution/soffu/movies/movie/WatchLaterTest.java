/*
 * Tests the watch later screen, which lists the movies saved in the playlist node for the device's
 * refer. A left swipe on a row reveals a delete button that removes the movie from the list and
 * the database. A restart keeps one swipe handler, and a destroyed screen ignores later playlist
 * changes. A path config missing one value is not read over and over, and an empty playlist shows
 * the empty state. Rows are read through the adapter by shown, while the swipe is driven with raw
 * touch events and drawn frames.
 */
package sytalio.apsolution.soffu.movies.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.LocalStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;

public class WatchLaterTest extends AppTestBase {

    private watchLaterActivity openWatchLater() {
        watchLaterActivity later = start(watchLaterActivity.class, new Intent(app, watchLaterActivity.class));
        // 1000 ms lets the saved playlist load into the list.
        run(1000);
        return later;
    }

    @Test
    public void swipingARowAndTappingDeleteRemovesTheSavedMovie() {
        // Refer 1001 has one saved movie, Wheat Fields.
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", "1001").apply();
        watchLaterActivity later = openWatchLater();
        RecyclerView list = later.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Wheat Fields"), shown(list));

        swipeLeftAndTapTheButton(list);

        assertEquals(new ArrayList<String>(), shown(list));
        // The whole playlist node for the refer is gone, not only the row on screen.
        assertFalse(read("https://movies-db.example/user/soffuPlaylist/1001").exists());
        assertEquals(View.VISIBLE, later.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void comingBackToTheScreenKeepsOneSwipeHandler() {
        ActivityController<watchLaterActivity> screen = Robolectric.buildActivity(watchLaterActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        // A restart must leave the number of item decorations unchanged, so the swipe handling is
        // not attached a second time.
        int decorations = list.getItemDecorationCount();
        screen.pause().stop().restart().resume();
        assertEquals(decorations, list.getItemDecorationCount());
        // Destroyed at the end, so the screen's listeners end with this test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aClosedScreenNoLongerFollowsThePlaylist() {
        app.getSharedPreferences("AllValues", 0).edit().putString("myRefer", "1001").apply();
        ActivityController<watchLaterActivity> screen = Robolectric.buildActivity(watchLaterActivity.class).setup();
        run(1000);
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        // The list of the destroyed screen is kept to see whether it still changes.
        screen.pause().stop().destroy();

        // a second saved movie, shaped as the first
        Map<String, Object> entry = new HashMap<>();
        // Copies each field of saved entry 1, so the new entry has the same shape.
        for (DataSnapshot field : children("https://movies-db.example/user/soffuPlaylist/1001/1")) {
            entry.put(field.getKey(), field.getValue());
        }
        entry.put("movieName", "Harbour King");
        new Firebase("https://movies-db.example/user/soffuPlaylist/1001/2").setValue(entry);
        run(500);
        // Still one row: the closed screen no longer receives playlist updates.
        assertEquals(Arrays.asList("Wheat Fields"), shown(list));
    }

    @Test
    public void aPathConfigMissingAValueIsReadOnceNotOverAndOver() throws InterruptedException {
        // Removes one value from the path config the screen reads.
        new Firebase("https://media-catalog.example/path/driveImageShowOrNot").removeValue();
        // Were the screen to ask for the config again on each answer, the main looper would never
        // go idle: after 2 s of real time the seed comes back, which ends such a loop.
        final boolean[] looped = new boolean[1];
        Thread guard = new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            looped[0] = true;
            LocalStore.reloadSeed();
        });
        guard.start();
        openWatchLater();
        // Stops the guard early when the screen opened in time; join makes sure looped is read
        // only after the thread has ended.
        guard.interrupt();
        guard.join();
        assertFalse("the screen asked for the config over and over", looped[0]);
    }

    @Test
    public void nothingSavedShowsTheEmptyState() {
        // no refer stored yet: the screen reads USER00000, which has no saved movies
        watchLaterActivity later = openWatchLater();
        assertEquals(View.VISIBLE, later.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(texts(later), texts(later).contains("This list is empty"));
    }

    // Slides the first row left past its button, lets go, then taps the button revealed at its right end.
    private static void swipeLeftAndTapTheButton(RecyclerView list) {
        // Distances are in dp scaled by the display density, so the gesture keeps its size on any
        // test display.
        float dp = list.getResources().getDisplayMetrics().density;
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 dp inside the right edge and moves left 15 dp per step for 10 steps, 150 dp in
        // all, drawing a frame after each step so the swipe follows. It then lifts at 150 dp left.
        float x = row.getRight() - 10 * dp;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x - 15 * dp * i, y);
            frame(list);
        }
        touch(list, down, MotionEvent.ACTION_UP, x - 150 * dp, y);
        // After the release the row settles open; the run and one more frame let that animation
        // finish.
        run(500);
        frame(list);

        down = SystemClock.uptimeMillis();
        // The delete button sits at the row's right end, and 30 dp inside the edge taps it.
        touch(list, down, MotionEvent.ACTION_DOWN, row.getRight() - 30 * dp, y);
        touch(list, down, MotionEvent.ACTION_UP, row.getRight() - 30 * dp, y);
        run(500);
    }

    private static void touch(RecyclerView list, long down, int action, float x, float y) {
        // Every event of one gesture shares the down time and takes the current time as its event
        // time. Each event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    // The host draws no frames; the swipe helper paints and finishes its animations while drawing.
    private static void frame(RecyclerView list) {
        // The bitmap is sized to the list, so the whole list draws into it.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Binds every adapter position into a fresh holder and reads its movieName text, so rows off
     * screen count too; a missing adapter gives an empty list.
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
