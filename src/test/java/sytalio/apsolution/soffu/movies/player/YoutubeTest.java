/*
 * Checks that Youtube, started with an intent like a list or share screen's, opens its link at
 * once as a VIEW intent. That intent is aimed at a package only when a package with the checked
 * name is installed, and it is not started again when the activity is recreated. The flag extra
 * decides what Back does: 1 starts playerActivity with CLEAR_TOP and finishes, 0 only finishes.
 */
package sytalio.apsolution.soffu.movies.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sytalio.apsolution.soffu.AppTestBase;
import sytalio.apsolution.soffu.movies.playerActivity;

public class YoutubeTest extends AppTestBase {

    private static final String LINK = "https://youtube.example/watch?v=laugh-lane";

    @Test
    public void opensItsLink() {
        // No time is run before the check, so the link is opened while the activity is starting.
        start(Youtube.class, laughLane(0));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link was not opened", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        assertNull(view.getPackage());
    }

    @Test
    public void backReturnsToTheMainScreenOnlyWithFlag1() {
        Youtube shared = start(Youtube.class, laughLane(1));
        // Drains the link's intent so that the next read sees only what Back started.
        shadowOf(app).getNextStartedActivity();
        shared.onBackPressed();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull("Back started nothing", main);
        assertEquals(playerActivity.class.getName(), main.getComponent().getClassName());
        // Masks out the other flags so that only CLEAR_TOP is checked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(shared.isFinishing());

        Youtube listed = start(Youtube.class, laughLane(0));
        shadowOf(app).getNextStartedActivity();
        listed.onBackPressed();
        // With flag 0, Back starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(listed.isFinishing());
    }

    @Test
    public void theLinkGoesToTheYoutubeAppWhenInstalledAndOpensOnlyOnce() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        ActivityController<Youtube> screen = Robolectric.buildActivity(Youtube.class, laughLane(0)).setup();
        assertEquals("com.google.android.youtube", shadowOf(app).getNextStartedActivity().getPackage());
        // recreate rebuilds the activity as a rotation does, and the new instance must not start
        // the link again.
        screen.recreate();
        assertNull("a rotation opened the video again", shadowOf(app).getNextStartedActivity());
    }

    /** The seed's "Laugh Lane" row (activity "2") as ViewPagerAdapter (flag 0) or shareActivity (flag 1) sends it. */
    private Intent laughLane(int flag) {
        // Only these extras are sent; there are no poster, rating or share extras.
        Intent intent = new Intent(app, Youtube.class);
        intent.putExtra("url", LINK);
        intent.putExtra("movieName", "Laugh Lane");
        intent.putExtra("flag", flag);
        intent.putExtra("activity", "2");
        intent.putExtra("Catergory", "Comedy");
        intent.putExtra("industry", "Bollywood");
        return intent;
    }
}
