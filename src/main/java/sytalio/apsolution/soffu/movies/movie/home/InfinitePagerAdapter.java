/*
 * Wraps another PagerAdapter so a ViewPager can page through it without end. Each call that
 * carries a position passes it through realPosition, which folds it into the wrapped range. Calls
 * without a position, including saveState and restoreState, go straight through. The pager works
 * in the huge virtual range, while the wrapped adapter only ever sees its own positions.
 */
package sytalio.apsolution.soffu.movies.movie.home;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

// Repeats the wrapped adapter endlessly: a very large count, and every position handed on as
// position % realCount.
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    private int getRealCount() {
        return adapter.getCount();
    }

    private int realPosition(int position) {
        int realCount = getRealCount();
        // Example: with 3 real pages, virtual position 7 becomes 7 % 3 = 1, and 8 becomes 2. The
        // zero check avoids a division by zero; getCount is 0 in that case anyway.
        return realCount == 0 ? position : position % realCount;
    }

    @Override
    public int getCount() {
        // stays the same whatever the wrapped size is, as long as it is not empty
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return adapter.instantiateItem(container, realPosition(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Destroying folds the position the same way instantiateItem did, so the wrapped adapter
        // is asked to remove the same real page it created.
        adapter.destroyItem(container, realPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Passed through unchanged, so the wrapped adapter's answer, such as POSITION_NONE, is
        // what the pager sees.
        return adapter.getItemPosition(object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, realPosition(position), object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(realPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(realPosition(position));
    }
}
