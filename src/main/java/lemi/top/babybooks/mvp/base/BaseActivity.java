/*
 * Provides the common activity base: it makes sp text scale the same as dp, finishes the activity
 * (or clears the stored user in MainActivity) when a token-expiry event arrives, and keeps RxJava
 * subscriptions in one CompositeDisposable that is emptied in onDestroy. It also offers status bar
 * helpers. setStatusBg makes the system bar transparent, then inserts a coloured placeholder view
 * of the bar's height behind the content. getStatusBarHeight supplies that height.
 */
package lemi.top.babybooks.mvp.base;

import app.prefs.DensityUtils;
import app.prefs.SpUtils;
import app.remote.RxBus;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.event.TokenExpireEvent;

public abstract class BaseActivity extends AppCompatActivity {

    public CompositeDisposable compositeDisposable;

    public View view;

    /**
     * True when the permission is already granted, or when the system reports that a rationale
     * should be shown for it; false otherwise.
     */
    public boolean shouldShowPermissionRationale(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    public boolean isLogin() {
        // The user counts as logged in when the stored "token" preference is non-empty; a missing
        // token falls back to the empty default and gives false.
        return !SpUtils.getString(StoryApp.instance, "token", "").equals("");
    }

    public String getChildName() {
        // Compared with "MainActivity" by simple name only, so any subclass with that simple name
        // in any package takes the MainActivity branch below.
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtils.setCustomDensity(this, getApplication());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Setting scaledDensity to density makes sp and dp equal, so text size ignores the system
        // font scale setting.
        dm.scaledDensity = dm.density;
        // Events are buffered under backpressure and handled on the main thread, so finish() and
        // the preference clear run on the UI thread.
        addSubscribe(RxBus.getInstance().toFlowable(TokenExpireEvent.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (!getChildName().equals("MainActivity")) {
                        finish();
                    } else {
                        SpUtils.clearUser(StoryApp.instance);
                    }
                }));

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reapplied on restart so sp keeps matching dp if the shared display metrics were changed
        // while the activity was stopped.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dm.scaledDensity = dm.density;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish() so the custom slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    public void addSubscribe(Disposable subscription) {
        // Created lazily, so adding works again after onUnSubscribe has nulled the container.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(subscription);
    }

    public void onUnSubscribe() {
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        // Nulled after clear(), so the next addSubscribe starts a new container.
        compositeDisposable = null;
    }

    public void removeDisposable(Disposable subscription) {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            // CompositeDisposable.remove also disposes the subscription, so this cancels it as
            // well as dropping it.
            compositeDisposable.remove(subscription);
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the superclass teardown, so no event handler runs on a
        // destroyed activity.
        onUnSubscribe();
        super.onDestroy();
    }

    /**
     * 设置状态栏背景
     *
     * @param resId     状态栏的背景ID，可传入 Color或者Drawable资源；如为 0 则不设置背景
     * @param extraDp   增加的状态栏高度，单位 dp
     * @param hasAction 是否给内容区域留出状态栏高度的上边距
     */
    public void setStatusBg(@ColorRes @DrawableRes int resId, int extraDp, boolean hasAction) {
        // Assumes the content root is a FrameLayout; the placeholder goes into the decor view
        // beside it. Each call adds another placeholder and overwrites the view field. Example: a
        // 72 px status bar with extraDp 10 at density 3 adds 30 px, so the placeholder is 102 px
        // tall. Padding from hasAction uses only the 72 px.
        FrameLayout frameLayoutContent = (FrameLayout) findViewById(android.R.id.content);
        ViewGroup vp = (ViewGroup) getWindow().getDecorView();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = window.getDecorView();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // On Lollipop and later, the layout extends under a transparent status bar, so the
                // placeholder added below shows through as the bar's background.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // On KitKat only the translucent flag is available, so the system keeps its own
                // tint over the placeholder.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
        // 然后补上与状态栏同样大小的占位View
        view = new View(this);
        if (resId != 0) {
            view.setBackgroundResource(resId);
        }
        if (hasAction) {
            frameLayoutContent.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        // 获得状态栏高度
        int statusBarHeight = getStatusBarHeight();
        if (extraDp != 0) {
            // 换成px
            int extraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraDp, getResources().getDisplayMetrics());
            statusBarHeight = statusBarHeight + extraHeight;
        }
        android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        // 然后就添加咯
        vp.addView(view, 0, lp);
        frameLayoutContent.bringToFront();
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension; when that resource cannot be found the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 自定义状态栏背景
     */
    public View getView() {
        return view;
    }

    /**
     * 设置状态栏背景View
     */
    public void setView(View view) {
        this.view = view;
    }

    public void fullScreenNotch() {
        // 摄像头区域可显示内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later the window hides the status bar and lets content extend into
            // the display cutout on the short edges. Earlier versions are left unchanged.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }
}
