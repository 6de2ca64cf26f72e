/*
 * Full-screen, non-cancellable loading overlay with two looping animations. The one-argument
 * constructor builds a vertical bounce for the loading image and a horizontal sway for the cloud
 * image. onCreate inflates loading_layout and finds both views, show() starts the animations, and
 * dismiss() clears them. show() depends on Dialog creating its content during the first show, so
 * both views exist before startAnimation runs.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.prefs.DensityUtils;
import lemi.top.babybooks.R;

public class LoadingDialog extends Dialog {
    public ImageView loadingView;
    public ImageView cloudView;
    public Animation bounceUpAnimation;
    public Animation sideAnimation;

    public LoadingDialog(Context context) {
        this(context, R.style.loading_dialog);

        // Moves up 15 dp over 300 ms and back again, forever, at constant speed; REVERSE mode
        // plays every other repeat backwards.
        bounceUpAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dpToPx(context, 15f));
        bounceUpAnimation.setRepeatCount(Animation.INFINITE);
        bounceUpAnimation.setRepeatMode(Animation.REVERSE);
        bounceUpAnimation.setDuration(300);
        bounceUpAnimation.setInterpolator(new LinearInterpolator());


        // Same timing and repetition, but shifting 15 dp to the right instead of up.
        sideAnimation = new TranslateAnimation(0, DensityUtils.dpToPx(context, 15f), 0, 0);
        sideAnimation.setRepeatCount(Animation.INFINITE);
        sideAnimation.setRepeatMode(Animation.REVERSE);
        sideAnimation.setDuration(300);
        sideAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * This constructor builds no animations, so show() skips them when a dialog is made this way.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The views are assigned in onCreate, which a dialog never shown has not run.
        if (loadingView != null) {
            loadingView.clearAnimation();
            cloudView.clearAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);

        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On Lollipop and later, content lays out behind a transparent status bar. On
                // KitKat, the translucent-status flag is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View decorView = window.getDecorView();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
            }
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            attributes.horizontalMargin = 0.0F;
            window.setAttributes(attributes);
            // Forces the decor view to be at least as wide as the display in pixels.
            window.getDecorView().setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        }
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        loadingView = findViewById(R.id.loading);
        cloudView = findViewById(R.id.loading_cloud);
    }

    @Override
    public void show() {
        super.show();
        // The animations are null only when the two-argument constructor created the dialog.
        if (bounceUpAnimation != null) {
            loadingView.startAnimation(bounceUpAnimation);
        }
        if (sideAnimation != null) {
            cloudView.startAnimation(sideAnimation);
        }
    }

}
