/*
 * Makes the VIP screen's frame layout visible as soon as the animation it is attached to starts,
 * after the adapter's own start handling.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import lemi.top.babybooks.mvp.ui.VipActivity;

public class VipAnimatorListener extends AnimatorListenerAdapter {
    public final VipActivity activity;

    public VipAnimatorListener(VipActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.frameLayout.setVisibility(View.VISIBLE);
    }
}
