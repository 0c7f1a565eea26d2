/*
 * Stand-in for the MaterialRefreshLayout library (not served by any registry): a FrameLayout around
 * one list child. Dragging down past a threshold while the child is at its top calls onRefresh,
 * dragging up past it while the child is at its end calls onRefreshLoadMore. No animations.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private final float threshold;

    private MaterialRefreshListener listener;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private int pull = NONE;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the user had pulled down, unless a refresh or load is running. */
    public void autoRefresh() {
        startRefresh();
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isBusy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullDirection(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                break;
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. an empty list: keep the gesture.
                downY = ev.getY();
                pull = NONE;
                return !isBusy();
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE && !isBusy()) {
                    pull = pullDirection(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (pull == PULL_DOWN && dy >= threshold) {
                    startRefresh();
                } else if (pull == PULL_UP && -dy >= threshold) {
                    startLoadMore();
                }
                pull = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int pullDirection(float dy) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > touchSlop && (child == null || !child.canScrollVertically(-1))) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && (child == null || !child.canScrollVertically(1))) {
            return PULL_UP;
        }
        return NONE;
    }

    private boolean isBusy() {
        return refreshing || loadingMore;
    }

    private void startRefresh() {
        if (isBusy() || listener == null) {
            return;
        }
        // Set before the callback, which may finish the refresh at once.
        refreshing = true;
        listener.onRefresh(this);
    }

    private void startLoadMore() {
        if (isBusy() || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onRefreshLoadMore(this);
    }
}
