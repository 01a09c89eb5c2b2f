// Stand-in for com.baoyz:swipemenulistview's SwipeMenuListView (the library is not served here).
// A ListView that follows a horizontal swipe of a row in the set direction and reports it:
// onSwipeStart(position) when the swipe begins, onSwipeEnd(position) when the finger lifts after
// a third of the row's width, onSwipeEnd(-1) when it lifts short of that or is cancelled.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_RIGHT = -1;

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private int direction = DIRECTION_RIGHT;
    private OnSwipeListener onSwipeListener;
    private float downX, downY;
    private int position = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Follows one gesture; true while it is (or just was) a swipe of a row. */
    private boolean track(MotionEvent ev) {
        boolean wasSwiping = swiping;
        float dx = ev.getX() - downX;
        if (direction != DIRECTION_RIGHT) dx = -dx;
        View row = getChildAt(position - getFirstVisiblePosition());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                position = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && position != INVALID_POSITION
                        && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list stops treating the gesture as a tap, long press or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (onSwipeListener != null) onSwipeListener.onSwipeStart(position);
                }
                if (swiping && row != null) {
                    row.setTranslationX(direction == DIRECTION_RIGHT ? Math.max(dx, 0) : -Math.max(dx, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (row != null) row.setTranslationX(0);
                    boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && row != null && dx >= row.getWidth() / 3f;
                    if (onSwipeListener != null) onSwipeListener.onSwipeEnd(far ? position : -1);
                }
                break;
        }
        return swiping || wasSwiping;
    }
}
