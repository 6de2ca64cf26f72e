// Stand-in for the pull-to-refresh layout com.tiger.spring.widget.SpringView (no registry serves it).
// Written from the app's callers only: one content child, a header above it and a footer below it.
package com.tiger.spring.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SpringView extends ViewGroup {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * Header and footer views. A footer answers whether a pull-up at the end may load more.
     */
    public interface DragHander {
        default boolean canLoadMore() {
            return true;
        }
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private View header;
    private View footer;
    private OnFreshListener listener;
    private final int touchSlop;
    private int state = IDLE;
    private boolean dragging;
    private boolean pullDown;
    private float downY;
    // Drag distance: > 0 shows the header, < 0 shows the footer.
    private int offset;
    private final Runnable finishRunnable = this::onFinishFreshAndLoad;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T extends View & DragHander> void setHeader(T header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
    }

    public <T extends View & DragHander> void setFooter(T footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
        removeCallbacks(finishRunnable);
        state = IDLE;
        dragging = false;
        setOffset(0);
    }

    public void onFinishFreshAndLoadDelay() {
        onFinishFreshAndLoadDelay(100);
    }

    public void onFinishFreshAndLoadDelay(int delay) {
        postDelayed(finishRunnable, delay);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer) {
                child.measure(exactWidth, freeHeight);
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, offset, width, height + offset);
        }
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }

    private void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            requestLayout();
        }
    }

    // Starts a drag when the move passes the touch slop towards a header at the top or a footer at the end.
    private boolean startDrag(float y) {
        if (state != IDLE) {
            return false;
        }
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        View content = content();
        pullDown = dy > 0;
        if (pullDown) {
            dragging = header != null && (content == null || !content.canScrollVertically(-1));
        } else {
            dragging = footer != null && (content == null || !content.canScrollVertically(1));
        }
        if (dragging) {
            downY = y;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDrag(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return state == IDLE && (header != null || footer != null);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev.getY())) {
                    return true;
                }
                // Half the finger distance, only in the direction the drag started.
                int d = (int) ((ev.getY() - downY) / 2);
                setOffset(pullDown ? Math.max(d, 0) : Math.min(d, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset > 0 && offset >= header.getMeasuredHeight()) {
            state = REFRESHING;
            setOffset(header.getMeasuredHeight());
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (offset < 0 && -offset >= footer.getMeasuredHeight() && ((DragHander) footer).canLoadMore()) {
            state = LOADING;
            setOffset(-footer.getMeasuredHeight());
            if (listener != null) {
                listener.onLoadmore();
            }
        } else {
            setOffset(0);
        }
    }
}
