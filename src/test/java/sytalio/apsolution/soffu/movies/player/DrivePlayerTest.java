/*
 * Drives DrivePlayer under Robolectric with an intent shaped like a list card's and checks what
 * happens after its wait dialog. The dialog is still up at 11 s and gone by 12.5 s. Only then is a
 * VIEW intent for the link started, and it names a package only when a package with the checked
 * name is installed. A pause and stop during the wait must not lose that open. Each test counts
 * the recentData.php posts before it starts, so recentRow can pick out the one row this test added
 * even though earlier tests' posts remain.
 */
package sytalio.apsolution.soffu.movies.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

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

public class DrivePlayerTest extends AppTestBase {

    private static final String LINK = "https://drive.example/file/paper-robots/view";

    // The backend stand-in keeps its posts for the whole class.
    private int postedBefore;

    /**
     * Runs before each test, so the count is also the index of the first row this test may post.
     */
    @Before
    public void countPosts() {
        postedBefore = BackendServer.posted("recentData.php").size();
    }

    @Test
    public void opensTheDriveLinkAfterItsWaitAndRecordsTheRecentEntry() {
        start(DrivePlayer.class, paperRobots());
        Dialog wait = ShadowDialog.getLatestDialog();

        // At 11 s the wait dialog is still showing and no activity has been started, so opening
        // the link waits for the dialog.
        run(11000);
        assertTrue("still waiting for an ad", wait.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // 1.5 s more (12.5 s in all) closes the dialog and starts the viewer, so these two steps
        // bound the wait between 11 and 12.5 s.
        run(1500);
        assertFalse(wait.isShowing());
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link was not opened", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        // With no matching app installed the intent names no package, which leaves the choice of
        // app to the system.
        assertNull(view.getPackage());

        // The posted row mixes intent extras with other values: latest is "1" although the intent
        // sends "FALSE", and referNo does not come from the intent at all.
        Map<String, String> expected = new HashMap<>();
        expected.put("referNo", "PRI98036");
        expected.put("activity", "3");
        expected.put("catergory", "Animated");
        expected.put("industry", "Hollywood");
        expected.put("movieName", "Paper Robots");
        expected.put("rating", "8.1");
        expected.put("videoUrl", LINK);
        expected.put("htmlFile", "https://share.example/paper-robots.html");
        expected.put("ImageUrlHorizontal", "https://images.example/paper-robots-h.jpg");
        expected.put("ImageUrlVertical", "https://images.example/paper-robots-v.jpg");
        expected.put("driveImageUrlHorizontal", "https://images.example/drive/paper-robots-h.jpg");
        expected.put("driveImageUrlVertical", "https://images.example/drive/paper-robots-v.jpg");
        expected.put("latest", "1");
        expected.put("latestCatergory", "FALSE");
        expected.put("keyName", "FALSE");
        expected.put("path", "FALSE");
        assertEquals(expected, recentRow());
    }

    @Test
    public void withTheDriveAppInstalledTheLinkGoesToIt() {
        PackageInfo drive = new PackageInfo();
        drive.packageName = "com.google.android.apps.docs";
        // Installing a package with this name in the shadow package manager is enough for the
        // player to aim its intent at it.
        shadowOf(app.getPackageManager()).installPackage(drive);
        start(DrivePlayer.class, paperRobots());
        // 12.5 s covers the whole wait found in the first test.
        run(12500);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(LINK, view.getDataString());
        assertEquals("com.google.android.apps.docs", view.getPackage());
    }

    @Test
    public void leavingDuringTheWaitStillOpensTheLinkOnReturn() {
        // Built with a controller rather than start, so the test can drive pause, stop, restart
        // and resume itself.
        ActivityController<DrivePlayer> screen = Robolectric.buildActivity(DrivePlayer.class, paperRobots()).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        run(5000);
        // The test leaves 5 s into the wait and stays away 15 s, longer than the wait itself, and
        // only checks that the link is opened after the return.
        screen.pause().stop();
        run(15000);
        screen.restart().resume();
        // After resume another full 12.5 s passes before the check, so the test holds whether the
        // wait restarts or carries on.
        run(12500);
        assertFalse(wait.isShowing());
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link was not opened", view);
        assertEquals(LINK, view.getDataString());
    }

    /** The seed's "Paper Robots" row (activity "3") as ViewPagerAdapter (flag 0) sends it. */
    private Intent paperRobots() {
        Intent intent = new Intent(app, DrivePlayer.class);
        intent.putExtra("url", LINK);
        intent.putExtra("flag", 0);
        intent.putExtra("movieName", "Paper Robots");
        intent.putExtra("key", "FALSE");
        intent.putExtra("path", "FALSE");
        intent.putExtra("episode", "1");
        intent.putExtra("imageHorizontalPoster", "https://images.example/paper-robots-h.jpg");
        intent.putExtra("imageVericalPoster", "https://images.example/paper-robots-v.jpg");
        intent.putExtra("driveImageHorizontalPoster", "https://images.example/drive/paper-robots-h.jpg");
        intent.putExtra("driveImageVerticalPoster", "https://images.example/drive/paper-robots-v.jpg");
        intent.putExtra("Catergory", "Animated");
        intent.putExtra("activity", "3");
        intent.putExtra("rating", "8.1");
        intent.putExtra("industry", "Hollywood");
        intent.putExtra("latestCatergory", "FALSE");
        intent.putExtra("latest", "FALSE");
        intent.putExtra("htmlFile", "https://share.example/paper-robots.html");
        return intent;
    }

    /** The row posted to recentData.php in this test, waiting up to 5 s for it. */
    private Map<String, String> recentRow() {
        List<Map<String, String>> rows = BackendServer.posted("recentData.php");
        // Polls in 100 ms steps, at most 50 times, and stops as soon as the list grows past the
        // count taken in countPosts.
        for (int t = 0; t < 50 && rows.size() == postedBefore; t++) {
            run(100);
            rows = BackendServer.posted("recentData.php");
        }
        // Exactly one new row is expected, so a second post within the same test fails here.
        assertEquals(postedBefore + 1, rows.size());
        return rows.get(postedBefore);
    }
}
