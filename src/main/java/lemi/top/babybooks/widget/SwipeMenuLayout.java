/*
 * Places the menu just past the right edge and shows it by scrolling the whole layout sideways, so
 * scrollX between 0 and the menu width is the open state. The intercept and touch handlers share
 * the touch positions and isDragging. They turn horizontal drags into scrolling and, on release,
 * animate fully open or closed through animators that carry listeners.
 */
package lemi.top.babybooks.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.widget.SwipeCloseEndListener;
import app.widget.SwipeCloseUpdateListener;
import app.widget.SwipeOpenEndListener;
import app.widget.SwipeOpenUpdateListener;

/**
 * A row with a menu behind it: the first child is the content and fills the width, the second
 * child is the menu laid out to its right. Dragging left opens the menu; dragging right, or a tap
 * on the content while the menu is open, closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    public static final long ANIMATION_DURATION = 200;

    /**
     * Read on ACTION_DOWN to decide whether a touch on the content is taken. It is reset in
     * onDetachedFromWindow and set through setMenuOpen.
     */
    public boolean isMenuOpen;
    public boolean isDragging;
    public int touchSlop;
    public float downX;
    public float downY;
    public float lastX;
    public ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A move must exceed this many pixels sideways before it counts as a drag, so taps and
        // small jitters still reach the children.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setMenuOpen(SwipeMenuLayout layout, boolean open) {
        layout.isMenuOpen = open;
    }

    public int getMenuWidth() {
        // With no second child the width is 0, so dragging clamps at 0 and the row never opens.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu may be at most as wide as the row, and its own layout width decides within
            // that. Its height is forced to the row's height.
            int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    0, menu.getLayoutParams().width);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Laid out from x = width, the menu starts off screen and comes into view as scrollX
            // grows.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Adding getScrollX turns the touch x into content coordinates. With width 400 and
                // a 120-pixel menu open, a touch at 250 maps to 370, on the content, and is taken.
                // A touch at 300 maps to 420, on the menu, and is left to the menu.
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                isDragging = false;
                // While open, a touch on the content belongs to this layout (it closes the menu).
                return isMenuOpen && downX + getScrollX() < getWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly horizontal move past the slop is taken over. Vertical scrolls stay
                // with the parent, which is then stopped from intercepting the rest of the
                // gesture.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isDragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    // A finger moving left by d pixels scrolls d pixels further. Example: with a
                    // 120-pixel menu, scrollX 50 and lastX 300, a finger at 260 gives 90, and a
                    // finger at 150 gives 200, clamped to 120.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Opens only when the drag ends left of where it began; a tap or a rightward drag
                // closes the menu.
                if (isDragging && ev.getX() < downX) {
                    smoothOpen();
                } else {
                    smoothClose();
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothClose();
                isDragging = false;
                return true;
            default:
                return true;
        }
    }

    public void smoothOpen() {
        // The listeners are added after startAnimator because each call builds a fresh animator.
        startAnimator(getMenuWidth());
        animator.addUpdateListener(new SwipeOpenUpdateListener(this));
        animator.addListener(new SwipeOpenEndListener(this));
        animator.start();
    }

    public void smoothClose() {
        startAnimator(0);
        animator.addUpdateListener(new SwipeCloseUpdateListener(this));
        animator.addListener(new SwipeCloseEndListener(this));
        animator.start();
    }

    public void startAnimator(int toX) {
        if (animator != null) {
            // Cancelling the previous animator first keeps two animations from scrolling the row
            // at the same time.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), toX);
        animator.setDuration(ANIMATION_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
        isMenuOpen = false;
        super.onDetachedFromWindow();
    }
}
