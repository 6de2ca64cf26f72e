/*
 * Update callback that moves the given SwipeMenuLayout to each animated x with y held at 0. The
 * animator must produce Integer values, or the cast throws.
 */
package app.widget;

import android.animation.ValueAnimator;

import lemi.top.babybooks.widget.SwipeMenuLayout;

public class SwipeOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SwipeMenuLayout swipeLayout;

    public SwipeOpenUpdateListener(SwipeMenuLayout menuLayout) {
        swipeLayout = menuLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int x = (Integer) animation.getAnimatedValue();
        swipeLayout.scrollTo(x, 0);
    }
}
