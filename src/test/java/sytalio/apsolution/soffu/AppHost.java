package sytalio.apsolution.soffu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.firebase.client.LocalStore;

import backend.BackendServer;

/**
 * The start command's host (not a test: surefire's default run skips it). It runs the app as a
 * device would: the backend stand-in up, the database seed loaded, an ANDROID_ID set, the launcher
 * activity started from the launcher Intent, the main looper's clock moving so the app's timers
 * fire, each activity the app starts followed, its tabs looked through one every 3 s, and each
 * screen printed as it comes up and when its texts change. System properties: app.seconds (default 40) and app.key (the splash screen's "key"
 * extra, as a notification passes it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    // Pagers with this many pages at most are tab strips; the endless banners have many more.
    private static final int TABS = 8;

    @Test
    public void run() throws Exception {
        LocalStore.reloadSeed();
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("app.key") != null) {
            intent.putExtra("key", System.getProperty("app.key"));
        }
        long end = Long.getLong("app.seconds", 40) * 1000;
        Activity current = start(intent);
        String shown = "";
        String toast = null;
        long since = 0;
        for (long t = 0; t < end; t += 250) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("  toast: " + toast);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    current = start(next);
                    shown = "";
                    since = t;
                } else {
                    System.out.println("  hands on to another app: " + next);
                }
            }
            if (t > since && (t - since) % 3000 == 0) {
                swipeTabs(current.getWindow().getDecorView());
            }
            String texts = AppTestBase.texts(current);
            if (!texts.equals(shown)) {
                shown = texts;
                System.out.println("[" + t / 1000.0 + " s] " + current.getClass().getSimpleName() + ": " + texts);
            }
        }
        BackendServer.stop();
    }

    /** Swipes each tab strip on the screen one tab on, as a user looking through the tabs would. */
    private static void swipeTabs(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
                && ((ViewPager) view).getAdapter().getCount() <= TABS) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swipeTabs(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
