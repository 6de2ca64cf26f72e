/*
 * Extends NestedScrollView with a rubber-band effect at both ends. Pulling down at the top either
 * enlarges headView through its layout params or, with no head, shifts the whole view down by a
 * third of the drag; pushing up at the bottom shifts it up by a quarter. On release or cancel, a
 * spring returns translationY to 0 and a ValueAnimator shrinks the head back. The scroll listener
 * receives scrollY minus the current translation.
 */
package lemi.top.babybooks.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

public class SpringNestedScrollView extends NestedScrollView {
    public float lastRawY;
    public float touchDownY;
    public SpringAnimation springAnimation;
    //头部view,可为null
    public View headView;
    //头部view默认高度
    public int headHeight;
    //头部view默认宽度
    public int headWidth;
    //默认为true,headView宽度缩放,为false时高度缩放
    public boolean changeWidth = true;
    //滚动监听
    public OnScrollListener scrollListener;
    public int touchSlop = 16;

    public SpringNestedScrollView(Context context) {
        this(context, null);
    }

    public SpringNestedScrollView(Context context,
                                  @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SpringNestedScrollView(Context context,
                                  @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The spring drives translationY toward 0; stiffness 800 with damping ratio 0.5 is
        // underdamped, so the view overshoots and bounces briefly before settling.
        springAnimation = new SpringAnimation(this, DynamicAnimation.TRANSLATION_Y, 0);
        springAnimation.getSpring().setStiffness(800f);
        springAnimation.getSpring().setDampingRatio(0.5f);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();


        springAnimation.addUpdateListener((animation, value, velocity) -> {
            if (scrollListener != null) {
                scrollListener.onScroll(getScrollY() - (int) value);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // 是否宽度缩放true为宽度,false为高度
    public boolean isChangeWidth() {
        return changeWidth;
    }

    public void setChangeWidth(boolean changeWidth) {
        this.changeWidth = changeWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A single-finger vertical move of at least touchSlop from the down position is taken from
        // the children, so this view handles the drag; lastRawY is only set on down.
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    float diffY = event.getRawY() - lastRawY;
                    if (Math.abs(diffY) >= touchSlop) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    lastRawY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    lastRawY = 0;
                    break;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                // Both edge branches return true while stretching, so super does not scroll; the
                // bottom check reads the first child's measured height, so a child must be
                // present.
                case MotionEvent.ACTION_MOVE: {
                    //第一种情况：滚动到了顶部并继续下滑
                    if (getScrollY() <= 0 && (event.getRawY() - lastRawY) > 0) {
                        // touchDownY of 0 means no edge drag is in progress; the first move past
                        // the edge records its start, and up, cancel or a reversal clears it.
                        if (touchDownY == 0) {
                            touchDownY = event.getRawY();
                        }
                        if (headView != null) {
                            // The head's size is captured once on the first pull and reused
                            // afterwards as its natural size, the base setZoom grows from.
                            if (headHeight == 0 || headWidth == 0) {
                                headHeight = headView.getHeight();
                                headWidth = headView.getWidth();
                            }
                            // The zoom is a quarter of the distance pulled, the same in both
                            // modes: pulling 200 px gives a zoom of 50.
                            if ((event.getRawY() - touchDownY) >= 0) {
                                //实现headView缩放效果
                                setZoom(changeWidth ?
                                        (event.getRawY() - touchDownY) / 4f :
                                        (event.getRawY() - touchDownY) / 4f
                                );
                                return true;
                            }
                        } else {
                            // Without a head the view moves by a third of the drag, so 90 px gives
                            // translationY 30; once the finger goes back above its start, the drag
                            // is cleared and the view snapped to 0.
                            if ((event.getRawY() - touchDownY) >= 0) {
                                setTranslationY((event.getRawY() - touchDownY) / 3);
                                return true;
                            } else {
                                touchDownY = 0;
                                springAnimation.cancel();
                                setTranslationY(0);
                            }
                        }

                    } else if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                        //第二种情况：滚动到了底部并继续上滑
                        if (touchDownY == 0) {
                            touchDownY = event.getRawY();
                        }
                        if ((event.getRawY() - touchDownY) <= 0) {
                            setTranslationY((event.getRawY() - touchDownY) / 4);
                            if (scrollListener != null) {
                                // The listener sees the position past the bottom: scrollY 1000
                                // with translationY -20 reports 1020.
                                scrollListener.onScroll(getScrollY() - (int) getTranslationY());
                            }
                            return true;
                        } else {
                            touchDownY = 0;
                            springAnimation.cancel();
                            setTranslationY(0);
                            if (scrollListener != null) {
                                scrollListener.onScroll(getScrollY() - (int) getTranslationY());
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    lastRawY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    //headView缩放回弹动画
                    if (headView != null) {
                        animateBackZoom();
                    }
                    if (getTranslationY() != 0) {
                        springAnimation.start();
                    }
                    lastRawY = 0;
                    touchDownY = 0;
                    break;
                }
            }
        }
        // Moves that did not stretch an edge, plus down, up and cancel, still reach
        // NestedScrollView for normal scrolling and flinging.
        return super.onTouchEvent(event);
    }

    //列表下拉时缩放headView
    private void setZoom(float zoom) {
        if (headWidth == 0 || headHeight == 0) return;
        // Growth is capped at twice the captured width in both modes; past that the update is
        // skipped, leaving the head at its last size, so with width 400 any zoom above 400 is
        // ignored.
        if ((headWidth + zoom) / (headWidth * 1.0) > 2) return;
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        if (changeWidth) {
            lp.width = (int) (headWidth + zoom);
            lp.height = (int) (headHeight * ((headWidth + zoom) / headWidth));
            // A negative left margin of half the growth keeps the head centred: width 400 and zoom
            // 100 give width 500, height times 1.25 and margin -50; the cast needs
            // MarginLayoutParams.
            int mar = -(lp.width - headWidth) / 2;
            if (zoom < 0.01f) {
                mar = 0;
            }
            ((ViewGroup.MarginLayoutParams) lp).setMargins(mar, 0, 0, 0);
        } else {
            lp.height = (int) (headHeight + zoom);
        }
        headView.setLayoutParams(lp);
    }

    //自定义headView回弹动画
    private void animateBackZoom() {
        float zoom = changeWidth ?
                (headView.getMeasuredWidth() - headWidth) * 1.0f :
                (headView.getMeasuredHeight() - headHeight) * 1.0f;
        if (zoom < 0.01f) return;
        // Runs setZoom from the current extra size down to 0 over 300 ms, so the head shrinks back
        // through the same layout path used while pulling.
        ValueAnimator animator = ObjectAnimator.ofFloat(zoom, 0f).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            setZoom(value);
        });
        animator.start();
    }


    //head view,可为空
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }


    /**
     * onScroll receives the scroll position, offset by translationY while the view is stretched or
     * springing back.
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
