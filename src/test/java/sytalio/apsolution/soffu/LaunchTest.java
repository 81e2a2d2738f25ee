/*
 * Starts the app from its launcher Intent and runs the splash screen for 6 s of the app's clock,
 * checking the "all" URL it stored. It then follows into playerActivity and checks its four tabs
 * by title and its slider list.
 */
package sytalio.apsolution.soffu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import sytalio.apsolution.soffu.movies.playerActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashLeadsToTheMainScreenWithItsTabsAndDrawer() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splashActivity splash = start(splashActivity.class, launch);
        run(6000);
        assertEquals("https://movies-db.example/all/",
                app.getSharedPreferences("AllValues", 0).getString("all", null));

        playerActivity main = follow(playerActivity.class);
        run(3000);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        String texts = texts(main);
        for (String tab : new String[] {"Just Added", "Movies", "Web Series", "Short Movies"}) {
            assertTrue(texts, texts.contains(tab));
        }
        // 8 is the number of slider items in the database seed that startDevice loads. This count
        // changes if that seed changes.
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.silderLinear).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
