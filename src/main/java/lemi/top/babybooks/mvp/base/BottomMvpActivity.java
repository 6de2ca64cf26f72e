/*
 * Hosts each subclass screen inside a shared layout with a bottom player bar that has a countdown
 * label, a rotating cover image and a play-status icon. onCreate inflates the subclass layout into
 * the story_content frame, binds views, attaches the presenter and calls init. Then it subscribes
 * to RxBus timer and playback events and sets the bar from PlayerState. The bar buttons open a
 * sleep-timer dialog, the play list or the player screen. The latter two open LoginActivity when
 * there is no token. The class also implements BaseView with a loading dialog, error toasts and
 * storage of the returned user.
 */
package lemi.top.babybooks.mvp.base;

import app.view.SpacingItemDecoration;

import app.remote.ImageLoader;
import app.remote.RxBus;

import mvp.view.BaseView;

import player.PlayerState;

import app.prefs.DensityUtils;
import app.prefs.SpUtils;

import util.ToastUtil;

import app.widget.LoadingDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.TimeAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.bean.event.TimeEvent;
import lemi.top.babybooks.bean.event.TimeReminderEvent;
import lemi.top.babybooks.mvp.presenter.BasePresenter;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.PlayListActivity;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;

public abstract class BottomMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    public P presenter;

    @BindView(R.id.time)
    public TextView textViewTime;
    @BindView(R.id.play_bg)
    public ImageView imageViewBg;
    @BindView(R.id.play_status)
    public ImageView imageViewStatus;

    public Unbinder unbinder;
    public Dialog timeDialog;
    public Animation anim;
    public Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which expect the story_content frame and the bottom
        // bar views.
        setContentView(R.layout.activity_bottom_mvp);

        FrameLayout frameLayout = findViewById(R.id.story_content);
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // The child layout is inflated without a parent and then added to a FrameLayout with no
        // params, so it gets FrameLayout's default match-parent size instead of its own root
        // params.
        frameLayout.addView(view);
        // Binding happens after the child layout is attached and before init(), so fields bound in
        // subclasses are ready when init runs.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        }

        // Twelve thousand full turns over 24,000,000 ms gives one turn every 2,000 ms, at constant
        // speed about the view's centre, and the animation repeats without end.
        anim = new RotateAnimation(0F, 360F * 12000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(24000000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        init(savedInstanceState);

        // With no observeOn, this runs on whatever thread posts the event. Zero seconds restores
        // the default label. Otherwise 125 seconds splits into 2 and 5 and shows as "02:05".
        addSubscribe(RxBus.getInstance().toFlowable(TimeReminderEvent.class).subscribe(timeReminderEvent -> {
            if (null != textViewTime) {
                if (timeReminderEvent.seconds == 0) {
                    textViewTime.setText("定时设置");
                } else {
                    int minute = timeReminderEvent.seconds / 60;
                    int second = timeReminderEvent.seconds % 60;
                    textViewTime.setText(String.format(Locale.CHINA, "%02d:%02d", minute, second));
                }
            }
        }));
        addSubscribe(RxBus.getInstance().toFlowable(PlayStatusChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.statusChange) {
                        // The cover spins only while playing and only when this activity's class
                        // name matches the one StoryApp reports as on top, so activities further
                        // down the stack keep it still.
                        imageViewBg.clearAnimation();
                        if (PlayerState.isPlaying()) {
                            imageViewStatus.setVisibility(View.GONE);
                            if (getClass().getName().equals(StoryApp.instance.getTopActivityName())) {
                                imageViewBg.startAnimation(anim);
                            }
                        } else {
                            imageViewStatus.setVisibility(View.VISIBLE);
                        }
                    }
                    // A story change only reloads the cover image. Play state is handled by the
                    // statusChange branch, and one event can carry both.
                    if (event.storyChange) {
                        final Story story = PlayerState.currentStory();
                        if (story != null) {
                            ImageLoader.getInstance().loadCircleUrl(imageViewBg, story.getPath());
                        }
                    }
                }));
        // Sets the bar's initial state from PlayerState, since the subscriptions above react only
        // to later events.
        final Story story = PlayerState.currentStory();
        if (story != null) {
            ImageLoader.getInstance().loadCircleUrl(imageViewBg, story.getPath());
        } else {
            ImageLoader.getInstance().loadResource(imageViewBg, R.drawable.story_splash_icon);
        }
        if (PlayerState.isPlaying()) {
            imageViewStatus.setVisibility(View.GONE);
        } else {
            imageViewStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The unbinder and presenter are released before super.onDestroy(), which disposes the
        // RxBus subscriptions. Only the timer handler checks its view for null.
        if (null != unbinder) {
            unbinder.unbind();
        }
        unbinder = null;
        if (presenter != null) {
            presenter.detachView();
        }
        dismissDialog();
        dialog = null;
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When playback is running, resuming sets PlayerState.mode to 1 and restarts the spin. A
        // mode still at 1 without playback is reset to MODE_STOPPED.
        if (PlayerState.isPlaying()) {
            PlayerState.mode = 1;
            imageViewBg.startAnimation(anim);
            imageViewStatus.setVisibility(View.GONE);
        } else if (PlayerState.mode == 1) {
            PlayerState.mode = PlayerState.MODE_STOPPED;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopped here and restarted in onResume, so the spin never runs while the activity is not
        // visible.
        imageViewBg.clearAnimation();
    }

    @OnClick({R.id.time, R.id.play_list, R.id.play})
    public void onBottom(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.time:
                showTime();
                break;
            case R.id.play_list:
                if (isLogin()) {
                    intent = new Intent(this, PlayListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.dialog_enter_from_bottom, 0);
                } else {
                    goLogin();
                }
                break;
            case R.id.play:
                // An empty play history stops here with a toast, before the login check.
                if (PlayerState.history.size() == 0) {
                    ToastUtil.showToast(this, "请先选择故事");
                    return;
                }
                if (isLogin()) {
                    intent = new Intent(this, StoryPlayActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    goLogin();
                }
                break;
            default:
                break;
        }
    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void showTime() {
        // A dialog that already exists but is hidden is shown again as it was. Otherwise a new one
        // is built.
        if (null != timeDialog && !timeDialog.isShowing()) {
            timeDialog.show();
            return;
        }
        timeDialog = new Dialog(this, R.style.dialogBottom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_view, null);
        ImageView cancel = view.findViewById(R.id.cancel);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TimeAdapter timeAdapter = new TimeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(this, 1)));
        recyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(pos -> {
            timeDialog.dismiss();

            // The chosen position indexes the time_minute integer array, and that value is posted
            // as a TimeEvent for whichever component counts down.
            RxBus.getInstance().post(new TimeEvent(this.getResources().getIntArray(R.array.time_minute)[pos]));
        });
        cancel.setOnClickListener(v -> timeDialog.dismiss());
        Window win = timeDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        // The dialog is pinned to the bottom edge at full width, with zero decor padding and a
        // height of 490 dp.
        timeDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 490)));
        timeDialog.show();
    }

    @Override
    public void showLoadDialog() {
        if (dialog == null) {
            // Always created with this activity, so after the first call the dialog exists and is
            // simply shown again if hidden.
            dialog = new LoadingDialog(this);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(int code, String info) {
        ToastUtil.showToast(StoryApp.instance, info);
    }

    public abstract void init(@Nullable Bundle savedInstanceState);

    @Override
    public void onUser(User user) {
        if (user != null) {
            SpUtils.putValue(StoryApp.instance, "uid", user.getId());
            SpUtils.putValue(StoryApp.instance, "user_info", (new Gson()).toJson(user));
            // The token is stored only when non-empty, so an earlier token survives a user object
            // that lacks one.
            if (!TextUtils.isEmpty(user.getToken())) {
                SpUtils.putValue(StoryApp.instance, "token", user.getToken());
            }
        }
    }

    public abstract P createPresenter();

    public abstract int getLayoutId();
}
