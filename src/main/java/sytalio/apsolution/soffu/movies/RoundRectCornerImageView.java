/*
 * The corner radius is turned into pixels once, in the constructor. onSizeChanged builds the
 * rounded path from the view's size, and each onDraw clips the canvas to that path before the
 * normal image drawing.
 */
package sytalio.apsolution.soffu.movies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView whose content is drawn clipped to a rounded rectangle.
public class RoundRectCornerImageView extends ImageView {

    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final float radius;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; a density of 2.0 gives a 16 px radius.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset drops the shape from the previous size. Without it, the old rectangle would stay
        // part of the clip.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip from affecting whatever is drawn after this view's
        // content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
