// Stand-in for the ViewTooltip library (com.github.florent37.viewtooltip), not served here.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

// Shows the text in a PopupWindow beside the view.
public class ViewTooltip {

    public enum Position {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private final Activity activity;
    private final View view;
    private boolean autoHide;
    private long duration;
    private int corner;
    private Position position = Position.BOTTOM;
    private String text = "";

    private ViewTooltip(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    /**
     * This stub shows a plain dark gray label in a PopupWindow, with no arrow pointing at the
     * anchor and no animation. The library's tooltip has both.
     */
    public void show() {
        // Wait until the anchor is laid out and attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || view.getWindowToken() == null) {
                    return;
                }
                TextView label = new TextView(activity);
                label.setText(text);
                label.setTextColor(Color.WHITE);
                int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
                label.setPadding(pad, pad / 2, pad, pad / 2);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.DKGRAY);
                background.setCornerRadius(corner);
                label.setBackground(background);
                label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int w = label.getMeasuredWidth();
                int h = label.getMeasuredHeight();

                // Offsets are from the anchor's bottom-left corner.
                int x = 0;
                int y = 0;
                switch (position) {
                    case LEFT:
                        x = -w;
                        y = -(view.getHeight() + h) / 2;
                        break;
                    case RIGHT:
                        x = view.getWidth();
                        y = -(view.getHeight() + h) / 2;
                        break;
                    case TOP:
                        x = (view.getWidth() - w) / 2;
                        y = -(view.getHeight() + h);
                        break;
                    case BOTTOM:
                        x = (view.getWidth() - w) / 2;
                        break;
                }
                final PopupWindow popup = new PopupWindow(label,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setClippingEnabled(false);
                popup.showAsDropDown(view, x, y);
                if (autoHide) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popup.isShowing() && !activity.isDestroyed()) {
                                popup.dismiss();
                            }
                        }
                    }, duration);
                }
            }
        });
    }
}
