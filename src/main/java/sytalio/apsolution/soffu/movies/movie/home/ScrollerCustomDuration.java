package sytalio.apsolution.soffu.movies.movie.home;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// The scroller will used to do animate the viewpager
public class ScrollerCustomDuration extends Scroller {

    private double mScrollFactor = 5.0;

    public ScrollerCustomDuration(Context context) {
        super(context);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Set the factor by which the scroll duration is multiplied
     *
     * @param scrollFactor the factor to change the duration
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }
}
