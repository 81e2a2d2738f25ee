/*
 * Turns the raw touch stream of a RecyclerView into three row callbacks: click, left swipe and
 * right swipe. The constructor builds a GestureDetector, and onInterceptTouchEvent feeds it every
 * event. Its tap and fling handlers find the row under the touch and its adapter position, then
 * call the listener. The minimum swipe distance is worked out once, at construction.
 */
package sytalio.apsolution.soffu.Fragments;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

// Reports taps and horizontal flings on the rows of a RecyclerView. It only watches the touch
// stream (onInterceptTouchEvent returns false), so row click listeners and scrolling still work.
public class MyTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnTouchActionListener {
        void onLeftSwipe(View view, int position);

        void onRightSwipe(View view, int position);

        void onClick(View view, int position);
    }

    /**
     * Fed only from onInterceptTouchEvent. onTouchEvent gets events only after an intercept
     * returns true, which never happens here.
     */
    private final GestureDetector gestureDetector;

    public MyTouchListener(Context ctx, final RecyclerView recyclerView, final OnTouchActionListener listener) {
        // Four times the touch slop, in pixels. A slop of 8 px gives a 32 px minimum horizontal
        // travel.
        final int minSwipeDistance = ViewConfiguration.get(ctx).getScaledTouchSlop() * 4;

        gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // -1 (RecyclerView.NO_POSITION) when no row is under the tap
                int position = child == null ? -1 : recyclerView.getChildAdapterPosition(child);
                // child may be null here, with position -1, so the listener must handle both.
                listener.onClick(child, position);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Guards against a fling whose start event was not recorded.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Rejects flings that are mostly vertical or too short. With a 32 px minimum, dx
                // -50 and dy 20 count as a left swipe, while dx 20 is rejected.
                if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minSwipeDistance) {
                    return false;
                }
                // The row is taken from where the swipe began, not from where it ended.
                View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                int position = child == null ? -1 : recyclerView.getChildAdapterPosition(child);
                if (dx < 0) {
                    listener.onLeftSwipe(child, position);
                } else {
                    listener.onRightSwipe(child, position);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
