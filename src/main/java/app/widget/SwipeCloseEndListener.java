/*
 * Animator listener that passes false to SwipeMenuLayout.setMenuOpen for its layout whenever the
 * animation ends, which also happens after a cancel.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import lemi.top.babybooks.widget.SwipeMenuLayout;

public class SwipeCloseEndListener extends AnimatorListenerAdapter {

    public final SwipeMenuLayout swipeLayout;

    public SwipeCloseEndListener(SwipeMenuLayout menuLayout) {
        swipeLayout = menuLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SwipeMenuLayout.setMenuOpen(swipeLayout, false);
    }
}
