/*
 * Shows the settings screen with the signed-in user's profile, phone and WeChat bindings, score,
 * VIP expiry and cache size, and turns taps into sub-screens, dialogs and a WeChat authorization
 * request. init sizes the header, subscribes to CodeEvent on the RxBus, measures the cache off the
 * main thread and fills the views through initLogin. initLogin reads the user JSON kept in SpUtils
 * and runs again on resume, in onUser, after updateSuccess and after an OK result from the VIP
 * screen. The send flag links sendAuth to the CodeEvent subscriber, so a code reaches
 * presenter.bindWx only after this screen has sent a request. Logout and cache clearing go through
 * BottomDialog listeners that are handed this activity.
 */
package lemi.top.babybooks.mvp.ui;

import app.remote.ImageLoader;
import app.remote.RxBus;

import listeners.SettingCopyEmailListener;
import listeners.StopAndClearCacheListener;
import listeners.ClearCacheListener;
import listeners.StopAndLogoutListener;
import listeners.LogoutListener;

import mvp.view.UpdateUserView;

import player.PlayerState;

import app.prefs.CacheUtils;
import app.prefs.Logger;
import app.prefs.SpUtils;
import app.prefs.FormatUtils;
import app.prefs.DensityUtils;

import app.widget.BottomDialog;

import util.ToastUtil;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.CodeEvent;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.UserPresenter;
import lemi.top.babybooks.widget.SpringNestedScrollView;

/**
 * 设置
 */
public class SettingActivity extends BottomMvpActivity<UserPresenter> implements UpdateUserView {
    /**
     * Request code for VipActivity; onActivityResult refreshes the user only when a result with
     * this code comes back as RESULT_OK.
     */
    public static final int VIP = 1;
    @BindView(R.id.scrollView)
    public SpringNestedScrollView scrollView;
    @BindView(R.id.top_cl)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.top_fl)
    public FrameLayout frameLayoutTop;
    @BindView(R.id.login)
    public TextView textViewLogin;
    @BindView(R.id.name)
    public TextView textViewName;
    @BindView(R.id.name_edit)
    public ImageView imageViewEdit;
    @BindView(R.id.user_no)
    public TextView textViewNo;
    @BindView(R.id.vip)
    public TextView textViewVip;
    @BindView(R.id.cache_size)
    public TextView textViewSize;
    @BindView(R.id.phone)
    public TextView textViewPhone;
    @BindView(R.id.edit_phone)
    public TextView editPhone;
    @BindView(R.id.edit_wx)
    public TextView editWx;
    @BindView(R.id.wx)
    public TextView textViewWx;
    @BindView(R.id.score)
    public TextView textViewScore;

    /**
     * Created on the first WeChat bind tap and reused by later taps.
     */
    public IWXAPI api;
    /**
     * True only after sendReq has succeeded and until the next CodeEvent arrives; the subscriber
     * clears it before binding, so one code starts at most one bindWx call.
     */
    public boolean send;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setStatusBg(0, 0, false);

        ViewGroup.LayoutParams layoutParams = frameLayoutTop.getLayoutParams();
        if (layoutParams != null) {
            // Header height is the status bar height plus 48dp in pixels; with a 72px status bar
            // and a dpToPx result of 144px the header becomes 216px. Without layout params the
            // header keeps its layout size.
            layoutParams.height = getStatusBarHeight() + DensityUtils.dpToPx(this, 48.0F);
            frameLayoutTop.setLayoutParams(layoutParams);
        }

        scrollView.setHeadView(constraintLayout);
        scrollView.setChangeWidth(false);

        // A code that arrives while send is false is only logged, so a CodeEvent posted by some
        // other WeChat flow does not bind here. The subscription goes through addSubscribe, which
        // files it with the base class's subscriptions.
        addSubscribe(RxBus.getInstance().observeType(CodeEvent.class).subscribe(codeEvent -> {
            Logger.log(codeEvent.code);
            if (send) {
                send = false;
                presenter.bindWx(codeEvent.code);
            }
        }));

        // The cache size is read once here; initLogin runs here and again in onResume, so on first
        // start the views are filled twice.
        getCache();
        initLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed, because a cancelled VIP screen or another request code must
        // leave the screen as it is; the fetched user comes back through onUser, which reruns
        // initLogin.
        if (resultCode == RESULT_OK && requestCode == VIP) {
            presenter.getUser(true);
        }
    }

    /**
     * Redraws every user-related view from local storage and not from the network. The "user_info"
     * default of "{}" makes Gson return a User with default fields rather than null when nothing
     * has been stored.
     */
    public final void initLogin() {
        if (isLogin()) {
            textViewLogin.setText("退出");
            imageViewEdit.setVisibility(View.VISIBLE);
            textViewNo.setVisibility(View.VISIBLE);
            User user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
            textViewName.setText(user.getUsername());
            textViewNo.setText(String.format("ID:%s", user.getNo()));
            // Locale.CHINA keeps the digit format of the score the same on every device locale.
            textViewScore.setText(String.format(Locale.CHINA, "%d", user.getIntegral()));

            // auth says which accounts are bound: 1 for phone, 2 for WeChat, 3 for both; any other
            // value leaves the phone and WeChat rows as they were last set.
            switch (user.getAuth()) {
                // 绑定的微信和手机
                case 3:
                    editPhone.setText("更换");
                    // Masks the middle four digits of an 11-digit number, so 12345678901 becomes
                    // 123****8901; a number that doesn't match the pattern is shown unchanged.
                    textViewPhone.setText(user.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    textViewWx.setText(user.getUsername());
                    editWx.setText("更换");
                    break;
                // 绑定的手机
                case 1:
                    editPhone.setText("更换");
                    textViewPhone.setText(user.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    textViewWx.setText("未绑定");
                    editWx.setText("绑定");
                    break;
                // 绑定的微信
                case 2:
                    textViewPhone.setText("未绑定");
                    editPhone.setText("绑定");
                    textViewWx.setText(user.getUsername());
                    editWx.setText("更换");
                    break;
                default:
                    break;
            }

            // The expiry is stored in seconds, so the clock is divided by 1000 before comparing;
            // an expiry of 2000000000 counts only while currentTimeMillis is below 2000000000000.
            // A non-VIP or expired user sees the join prompt instead.
            if (user.isIs_vip() && user.getVip_exp_time() > System.currentTimeMillis() / 1000) {
                textViewVip.setText(FormatUtils.formatExpiryDate(user.getVip_exp_time()));
            } else {
                textViewVip.setText("马上加入会员");
            }
        } else {
            // When signed out, every row gets its unbound placeholder and the score shows 0, so
            // values left from an earlier login are overwritten.
            imageViewEdit.setVisibility(View.GONE);
            textViewNo.setVisibility(View.GONE);
            textViewName.setText("尚未登录");
            textViewLogin.setText("登录");
            textViewVip.setText("马上加入会员");
            textViewPhone.setText("未绑定");
            editPhone.setText("绑定");
            textViewWx.setText("未绑定");
            editWx.setText("绑定");
            textViewScore.setText("0");
        }
    }

    @OnClick({R.id.back, R.id.login, R.id.name, R.id.name_edit,
            R.id.cache_fl, R.id.vip_fl, R.id.phone_fl, R.id.score_fl,
            R.id.contact_us, R.id.wx_fl})
    public void onClick(View view) {
        Intent intent = null;
        // Signed-out users may still use back, cache clearing and contact; any other tap opens
        // LoginActivity and returns, so the cases below handle those other views only when signed
        // in.
        if (!isLogin() && view.getId() != R.id.cache_fl && view.getId() != R.id.back && view.getId() != R.id.contact_us) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }

        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.wx_fl:
                sendAuth();
                break;
            case R.id.login:
                // Checked again even though a signed-out tap on login has already been sent to
                // LoginActivity above.
                if (isLogin()) {
                    exitLogin();
                }
                break;
            case R.id.score_fl:
                intent = new Intent(this, PrizeActivity.class);
                break;
            case R.id.name:
            case R.id.name_edit:
                intent = new Intent(this, NickActivity.class);
                break;
            case R.id.phone_fl:
                intent = new Intent(this, BindPhoneActivity.class);
                break;
            case R.id.vip_fl:
                // The VIP screen opens for a result with no transition and returns early, so the
                // shared slide animation at the end is skipped.
                startActivityForResult(new Intent(this, VipActivity.class), VIP);
                overridePendingTransition(0, 0);
                return;
            case R.id.cache_fl:
                clearTip();
                break;
            case R.id.contact_us:
                contactServcie();
                break;
            default:
                break;
        }

        // Only the cases that set intent get here; the dialog, back and WeChat cases leave it
        // null.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from stored user_info on every resume, so whatever another screen stored while
        // it was in front appears on return.
        initLogin();
    }

    @Override
    public void onUser(User user) {
        super.onUser(user);
        initLogin();
    }

    /**
     * Nothing on this screen reacts to a sent code.
     */
    @Override
    public void sendCode(int result, String msg) {
    }

    @Override
    public void updateSuccess(User user) {
        // Saves the returned user as uid and user_info JSON, and the token only when one is
        // present. A null user or an empty token leaves the stored values as they were, and the
        // views are redrawn from storage either way.
        if (user != null) {
            SpUtils.putValue(StoryApp.instance, "uid", user.getId());
            SpUtils.putValue(StoryApp.instance, "user_info", new Gson().toJson(user));
            if (!TextUtils.isEmpty(user.getToken())) {
                SpUtils.putValue(StoryApp.instance, "token", user.getToken());
            }
        }

        initLogin();
    }

    /**
     * Only asks for confirmation; the logout is done by whichever listener is chosen below, and
     * that listener is given this activity.
     */
    private void exitLogin() {
        // For any player mode other than stopped, the dialog warns that playback stops and uses
        // StopAndLogoutListener.
        if (PlayerState.mode != PlayerState.MODE_STOPPED) {
            new BottomDialog(this).setTitle("确定退出登录需要停止播放故事?").setOkText("确定").setListener(new StopAndLogoutListener(this)).show();
        } else {
            new BottomDialog(this).setTitle("确定退出登录?").setOkText("确定").setListener(new LogoutListener(this)).show();
        }
    }

    /**
     * 清除缓存并刷新缓存大小
     */
    public final void clearCache() {
        // The loading dialog is dismissed on both the success and the error path.
        showLoadDialog();
        // On an io thread, clears ImageLoader's disk cache and then CacheUtils' cache, and
        // measures what is left; the size string is shown on the main thread.
        addSubscribe(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            ImageLoader.clearDiskCache(StoryApp.instance);
            CacheUtils.clearCache(StoryApp.instance);
            emitter.onNext(CacheUtils.getCacheSize(StoryApp.instance));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dismissDialog();
            textViewSize.setText(s);
        }, e -> dismissDialog()));
    }

    private void clearTip() {
        // The same stopped-mode check as logout picks between the stop-and-clear dialog and the plain
        // clear dialog.
        if (PlayerState.mode != PlayerState.MODE_STOPPED) {
            new BottomDialog(this).setTitle("清除缓存需要停止播放故事?").setOkText("确定").setListener(new StopAndClearCacheListener(this)).show();
        } else {
            new BottomDialog(this).setTitle("确定清除缓存的故事吗?").setOkText("确定").setListener(new ClearCacheListener(this)).show();
        }
    }

    /**
     * Reads the cache size string on an io thread and puts it into the size row on the main
     * thread.
     */
    private void getCache() {
        addSubscribe(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(CacheUtils.getCacheSize(StoryApp.instance));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> textViewSize.setText(s)));
    }

    /**
     * Builds a WeChat authorization request with the snsapi_userinfo scope and a SecureRandom int
     * as its state. send takes the result of sendReq, so if sending fails later CodeEvents are
     * ignored.
     */
    private void sendAuth() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        if (api.isWXAppInstalled()) {
            Random random = new SecureRandom();
            int state = random.nextInt();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "" + state;
            send = api.sendReq(req);
        } else {
            // Without WeChat installed, only a toast is shown and send keeps its previous value.
            ToastUtil.showToast(StoryApp.instance, R.string.install_wx);
        }
    }

    /**
     * The cancel button carries the contact_service string, and the OK button hands this activity
     * to SettingCopyEmailListener.
     */
    private void contactServcie() {
        new BottomDialog(this).setTitle("联系客服").setCancelText(getString(R.string.contact_service)).setOkText("复制").setListener(new SettingCopyEmailListener(this)).show();
    }
}
