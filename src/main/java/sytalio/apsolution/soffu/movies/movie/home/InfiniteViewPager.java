package sytalio.apsolution.soffu.movies.movie.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

// The ViewPager of the poster sliders; its page changes can be slowed down.
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Multiplies the duration of page change animations by the factor. ViewPager has no public
     * hook for its scroller, so a ScrollerCustomDuration (with ViewPager's own interpolator) is put
     * into the private field mScroller.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            ScrollerCustomDuration scroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scroller.setScrollDurationFactor(scrollFactor);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
