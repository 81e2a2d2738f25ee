/*
 * Reaches private state by reflection. pullToRefresh calls the OnRefreshListener that a
 * SwipeRefreshLayout keeps in its mListener field, just as a user's pull would. listeners counts
 * the entries in the local Firebase store's static registrations list whose path equals the one
 * pathOf builds from the URL. A missing field or method surfaces as a RuntimeException.
 */
package sytalio.apsolution.soffu.movies;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** The user's pull to refresh, and how many listeners the database holds on a node. */
final class ListProbes {

    private ListProbes() {
    }

    /** What the layout hands to its listener when the user pulls it down. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // mListener stays null until the screen sets a listener, and in that case the call
            // below throws NullPointerException.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static int listeners(String url) {
        try {
            Class<?> store = Class.forName("com.firebase.client.LocalStore");
            Method pathOf = store.getDeclaredMethod("pathOf", String.class);
            pathOf.setAccessible(true);
            // pathOf and registrations are static, so the invoke and the field read take a null
            // receiver. A path counts only if it equals what pathOf returns for this URL.
            Object path = pathOf.invoke(null, url);
            Field all = store.getDeclaredField("registrations");
            all.setAccessible(true);
            int n = 0;
            for (Object r : (List<?>) all.get(null)) {
                Field at = r.getClass().getDeclaredField("path");
                at.setAccessible(true);
                n += path.equals(at.get(r)) ? 1 : 0;
            }
            return n;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
