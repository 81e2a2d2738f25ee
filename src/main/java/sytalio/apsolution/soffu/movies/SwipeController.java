package sytalio.apsolution.soffu.movies;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

// Horizontal swipe on a row (no drag): the row slides aside by one button width and stays there,
// revealing a button drawn on the list canvas by onDraw(Canvas). A tap on it calls
// onLeftClicked (row moved right) or onRightClicked (row moved left) with the adapter position.
// A touch anywhere else closes the row. Nothing is removed here.
public class SwipeController extends ItemTouchHelper.Callback {

    private static final float BUTTON_WIDTH_DP = 100f;
    private static final float TEXT_SIZE_SP = 14f;
    private static final String BUTTON_TEXT = "Delete";

    private final SwipeControllerActions actions;
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder currentHolder; // the row being swiped or left open
    private float lastDx;                          // finger offset of the current swipe
    private int openSide;                          // 0 closed, 1 left button shown, -1 right button shown
    private float buttonWidth;
    private boolean buttonPressed;

    public SwipeController(SwipeControllerActions actions) {
        this.actions = actions;
        buttonPaint.setColor(Color.rgb(211, 47, 47));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // not reached: the thresholds below keep every row from being swiped away
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder != null) {
            if (viewHolder != currentHolder) {
                close();
            }
            currentHolder = viewHolder;
            openSide = 0;
            lastDx = 0;
            float density = viewHolder.itemView.getResources().getDisplayMetrics().density;
            float scaledDensity = viewHolder.itemView.getResources().getDisplayMetrics().scaledDensity;
            buttonWidth = BUTTON_WIDTH_DP * density;
            textPaint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && currentHolder != null) {
            // finger lifted: the row stays open if it was pulled past its button
            if (buttonWidth > 0 && Math.abs(lastDx) >= buttonWidth) {
                openSide = lastDx > 0 ? 1 : -1;
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attach(recyclerView);
            if (viewHolder == currentHolder) {
                if (isCurrentlyActive) {
                    lastDx = dX;
                } else if (openSide != 0) {
                    // ItemTouchHelper animates the row back: hold it at the button instead
                    dX = openSide * buttonWidth;
                }
            }
            dX = Math.max(-buttonWidth, Math.min(buttonWidth, dX));
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder == currentHolder && openSide != 0) {
            viewHolder.itemView.setTranslationX(openSide * buttonWidth);
        }
    }

    /** Draws the button uncovered by the swiped row; called from the list's ItemDecoration. */
    public void onDraw(Canvas c) {
        RectF visible = visibleButtonRect();
        if (visible == null) {
            return;
        }
        View row = currentHolder.itemView;
        RectF button;
        if (row.getTranslationX() > 0) {
            button = new RectF(row.getLeft(), row.getTop(), row.getLeft() + buttonWidth, row.getBottom());
        } else {
            button = new RectF(row.getRight() - buttonWidth, row.getTop(), row.getRight(), row.getBottom());
        }
        float inset = buttonWidth / 20;
        button.inset(inset, inset);

        int save = c.save();
        c.clipRect(visible);
        c.drawRoundRect(button, inset * 2, inset * 2, buttonPaint);
        float textY = button.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(BUTTON_TEXT, button.centerX(), textY, textPaint);
        c.restoreToCount(save);
    }

    // the part of the list the row has uncovered, or null
    private RectF visibleButtonRect() {
        if (currentHolder == null || currentHolder.itemView.getParent() == null) {
            return null;
        }
        View row = currentHolder.itemView;
        float tx = row.getTranslationX();
        if (tx > 0) {
            return new RectF(row.getLeft(), row.getTop(), row.getLeft() + tx, row.getBottom());
        } else if (tx < 0) {
            return new RectF(row.getRight() + tx, row.getTop(), row.getRight(), row.getBottom());
        }
        return null;
    }

    private void close() {
        if (currentHolder != null && openSide != 0) {
            currentHolder.itemView.setTranslationX(0);
        }
        openSide = 0;
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    // Taps on the button go through a touch listener of the list, added with the first swipe.
    private void attach(RecyclerView list) {
        if (recyclerView == list) {
            return;
        }
        recyclerView = list;
        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() != MotionEvent.ACTION_DOWN || openSide == 0 || currentHolder == null) {
                    return false;
                }
                RectF button = visibleButtonRect();
                if (button != null && button.contains(e.getX(), e.getY())) {
                    buttonPressed = true;
                    return true;
                }
                View row = currentHolder.itemView;
                boolean onOpenRow = e.getY() >= row.getTop() && e.getY() < row.getBottom();
                close();
                // a tap on the open row only closes it
                return onOpenRow;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getActionMasked();
                if (action == MotionEvent.ACTION_UP && buttonPressed) {
                    RectF button = visibleButtonRect();
                    if (button != null && button.contains(e.getX(), e.getY())) {
                        int side = openSide;
                        int position = currentHolder.getAdapterPosition();
                        close();
                        if (position != RecyclerView.NO_POSITION) {
                            if (side > 0) {
                                actions.onLeftClicked(position);
                            } else {
                                actions.onRightClicked(position);
                            }
                        }
                    }
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    buttonPressed = false;
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // a scrolled row may be recycled for another item: close before that
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (openSide != 0 && (dx != 0 || dy != 0)) {
                    close();
                }
            }
        });
    }
}
