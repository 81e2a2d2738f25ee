package sytalio.apsolution.soffu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.LocalStore;
import com.firebase.client.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

/**
 * What every screen test starts from: a device with an ANDROID_ID, the database seed loaded afresh
 * and the backend stand-in up. Surefire gives each test class its own JVM, since the app keeps
 * start flags and cached lists in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void startDevice() {
        LocalStore.reloadSeed();
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    /** Lets the main looper's clock run, with short real pauses so background tasks can finish. */
    protected static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, which must be of the given class (not run). */
    protected Intent started(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next activity the app started, which must be of the given class, now running. */
    protected <T extends Activity> T follow(Class<T> type) {
        return start(type, started(type));
    }

    /** The text the app handed to the share chooser it just opened. */
    protected String sharedText() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("no chooser was opened", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits (10 s of the app's clock at most) until the app starts a screen or shows a toast. */
    protected void awaitScreenOrToast() {
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            run(200);
        }
    }

    /** The database node at that URL, read as the app reads it. */
    protected static DataSnapshot read(String url) {
        final DataSnapshot[] got = new DataSnapshot[1];
        final Firebase ref = new Firebase(url);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        run(100);
        assertNotNull("no answer from " + url, got[0]);
        return got[0];
    }

    /** Its children, in the database's order. */
    protected static List<DataSnapshot> children(String url) {
        List<DataSnapshot> found = new ArrayList<>();
        for (DataSnapshot child : read(url).getChildren()) {
            found.add(child);
        }
        return found;
    }

    /** The texts shown on the screen, in view order, joined with " | ". */
    public static String texts(Activity activity) {
        Set<String> found = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), found);
        return String.join(" | ", found);
    }

    private static void collect(View view, Set<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
