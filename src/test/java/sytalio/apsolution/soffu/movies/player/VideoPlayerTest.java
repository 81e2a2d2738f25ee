/*
 * Drives VideoPlayer through its ad wait into playback, using intents shaped like a list card's
 * for one row whose category and industry vary. The wait dialog still shows at 14 s and is gone by
 * 15.5 s. Reaching READY saves the number of planned mid-roll ad times in the randomTimeSave
 * preferences, which adTimesPlanned reads, and posts a row to recentData.php. With ad unit ids set
 * in AllValues the ads fail and the player starts within 1 s. Each test first records how many
 * recentData.php posts already exist, so recentRow(n) finds the n-th new one.
 */
package sytalio.apsolution.soffu.movies.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.R;

public class VideoPlayerTest extends AppTestBase {

    // The backend stand-in keeps its posts for the whole class.
    private int postedBefore;

    @Before
    public void countPosts() {
        postedBefore = BackendServer.posted("recentData.php").size();
    }

    @Test
    public void playsAfterItsWaitAndRecordsTheRecentEntry() {
        // open runs setup and returns the controller, so the test can destroy the screen at the
        // end.
        ActivityController<VideoPlayer> screen = open(monsoonChase("Action", "Bollywood"));
        Dialog wait = ShadowDialog.getLatestDialog();

        run(14000);
        assertTrue("still waiting for an ad", wait.isShowing());
        // -1 is adTimesPlanned's default when no array_size has been saved, which shows the player
        // has not reached READY.
        assertEquals(-1, adTimesPlanned());

        // 1.5 s more (15.5 s in all) ends the wait, so together with the step above it is bounded
        // between 14 and 15.5 s.
        run(1500);
        assertFalse(wait.isShowing());
        // READY hides the buffering bar and plans the mid-roll ad times: none for a video of
        // unknown length, as the stand-in's is.
        assertEquals(View.GONE, screen.get().findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, adTimesPlanned());

        Map<String, String> expected = new HashMap<>();
        expected.put("referNo", "PRI98036");
        expected.put("activity", "1");
        expected.put("catergory", "Action");
        expected.put("industry", "Bollywood");
        expected.put("movieName", "Monsoon Chase");
        expected.put("rating", "7.5");
        expected.put("videoUrl", "https://videos.example/monsoon-chase.mp4");
        expected.put("htmlFile", "https://share.example/monsoon-chase.html");
        expected.put("ImageUrlHorizontal", "https://images.example/monsoon-chase-h.jpg");
        expected.put("ImageUrlVertical", "https://images.example/monsoon-chase-v.jpg");
        expected.put("driveImageUrlHorizontal", "https://images.example/drive/monsoon-chase-h.jpg");
        expected.put("driveImageUrlVertical", "https://images.example/drive/monsoon-chase-v.jpg");
        expected.put("latest", "1");
        expected.put("latestCatergory", "FALSE");
        expected.put("keyName", "FALSE");
        expected.put("path", "FALSE");
        // This is the first post in this test, and its latest is "1" although the intent sends
        // "FALSE".
        assertEquals(expected, recentRow(1));
        screen.destroy();
    }

    @Test
    public void whenEveryAdFailsThePlayerStartsWithoutWaiting() {
        // The ids are written before open so that they are already in place when the screen
        // starts.
        app.getSharedPreferences("AllValues", 0).edit()
                .putString("admobinterstitialId", "interstitial-test")
                .putString("admobvideoId", "video-test")
                .apply();
        ActivityController<VideoPlayer> screen = open(monsoonChase("Action", "Bollywood"));
        run(1000);
        // After only 1 s the dialog is already closed and the ad times are planned, against the
        // 15.5 s wait of the first test.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, adTimesPlanned());
        screen.destroy();
    }

    @Test
    public void leavingDuringTheWaitStillPlaysOnReturn() {
        ActivityController<VideoPlayer> screen = open(monsoonChase("Action", "Bollywood"));
        Dialog wait = ShadowDialog.getLatestDialog();
        run(5000);
        // The screen is stopped 5 s in for 20 s, then given 15.5 s after resume, which is as long
        // as the full wait from the first test, so the check holds whether the wait restarts or
        // continues.
        screen.pause().stop();
        run(20000);
        screen.restart().resume();
        run(15500);
        assertFalse(wait.isShowing());
        assertEquals(0, adTimesPlanned());
        screen.destroy();
    }

    @Test
    public void theRecentEntryKeepsTheCategoryUnlessTheRulesRenameIt() {
        // A "FALSE" category stays "FALSE" for Bollywood but becomes "webSeries" when the industry
        // is "webSeries" or "FALSE", and the industry "short movie" replaces "Drama".
        String[][] cases = {
            // Catergory, industry, recorded catergory
            {"FALSE", "Bollywood", "FALSE"},
            {"FALSE", "webSeries", "webSeries"},
            {"FALSE", "FALSE", "webSeries"},
            {"Drama", "short movie", "short movie"},
        };
        for (int i = 0; i < cases.length; i++) {
            // Each case opens a fresh screen within the same test, so its row is the (i + 1)-th
            // new post.
            ActivityController<VideoPlayer> screen = open(monsoonChase(cases[i][0], cases[i][1]));
            assertEquals(cases[i][0] + "/" + cases[i][1], cases[i][2], recentRow(i + 1).get("catergory"));
            screen.destroy();
        }
    }

    private static ActivityController<VideoPlayer> open(Intent intent) {
        // setup takes the activity through create, start, resume and visible in order.
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup();
    }

    /** The seed's "Monsoon Chase" row as ViewPagerAdapter (flag 0) sends it, with the given category and industry. */
    private Intent monsoonChase(String catergory, String industry) {
        Intent intent = new Intent(app, VideoPlayer.class);
        intent.putExtra("url", "https://videos.example/monsoon-chase.mp4");
        intent.putExtra("movieName", "Monsoon Chase");
        intent.putExtra("flag", 0);
        intent.putExtra("key", "FALSE");
        intent.putExtra("path", "FALSE");
        intent.putExtra("episode", "1");
        intent.putExtra("imageHorizontalPoster", "https://images.example/monsoon-chase-h.jpg");
        intent.putExtra("imageVericalPoster", "https://images.example/monsoon-chase-v.jpg");
        intent.putExtra("driveImageHorizontalPoster", "https://images.example/drive/monsoon-chase-h.jpg");
        intent.putExtra("driveImageVerticalPoster", "https://images.example/drive/monsoon-chase-v.jpg");
        intent.putExtra("Catergory", catergory);
        intent.putExtra("activity", "1");
        intent.putExtra("rating", "7.5");
        intent.putExtra("industry", industry);
        intent.putExtra("latestCatergory", "FALSE");
        intent.putExtra("latest", "FALSE");
        intent.putExtra("htmlFile", "https://share.example/monsoon-chase.html");
        return intent;
    }

    /** The n-th row posted to recentData.php in this test (1-based), waiting up to 5 s for it. */
    private Map<String, String> recentRow(int n) {
        List<Map<String, String>> rows = BackendServer.posted("recentData.php");
        // Waits for the count to reach postedBefore + n, polling 100 ms at a time for at most 50
        // rounds (5 s).
        for (int t = 0; t < 50 && rows.size() < postedBefore + n; t++) {
            run(100);
            rows = BackendServer.posted("recentData.php");
        }
        // The check is for equality, not at-least, so a post beyond the n-th also fails; for
        // example, postedBefore 3 and n 2 expects 5 rows and returns index 4.
        assertEquals(postedBefore + n, rows.size());
        return rows.get(postedBefore + n - 1);
    }

    /** How many mid-roll ad times the player planned when it got READY; -1 before that. */
    private int adTimesPlanned() {
        return app.getSharedPreferences("randomTimeSave", 0).getInt("array_size", -1);
    }
}
