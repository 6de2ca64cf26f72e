/*
 * Launch screen that shows the version, registers crash reporting and push for a stored user, then
 * checks storage and phone-state permissions before moving on. init finishes and returns early
 * when the system is older than KitKat or the activity is not the task root. checkPermissions
 * subscribes push channels only when all three permissions are or become granted, but it calls
 * startNextPage on every outcome, a failed request included. startNextPage plays the intro sound
 * unless a story is playing, starts an upgrade check, and after 1200 ms opens FirstInActivity or
 * MainActivity and then finishes.
 */
package lemi.top.babybooks.mvp.ui;

import app.push.PushChannelManager;

import listeners.InstallationSaveCallback;

import player.PlayerState;

import util.ToastUtil;

import app.permission.PermissionHelper;

import app.prefs.MusicPlayer;
import app.prefs.SpUtils;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.mvp.base.CommonActivity;

public class SplashActivity extends CommonActivity {
    @BindView(R.id.version)
    public TextView textViewVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // 低版本判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtil.showToast(StoryApp.instance, R.string.system_version_low);
            finish();
            return;
        }

        // A splash started into a task that already has screens closes itself, so the task's
        // current screen is shown again.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF6D3ECB));

        fullScreenNotch();

        textViewVersion.setText(String.format(getString(R.string.version_copy_txt), "1.1.0"));

        // bugly
        CrashReport.setAppPackage(StoryApp.instance, "lemi.top.babybooks");

        // 推送
        PushService.setDefaultPushCallback(StoryApp.instance, MainActivity.class);
        // uid is read as a long with a default of 0. A non-empty token counts as signed in, and
        // only then are the crash-report user id and the per-user push channel set.
        String userId = "" + SpUtils.getLong(StoryApp.instance, "uid", 0L);
        if (!SpUtils.getString(StoryApp.instance, "token", "").equals("")) {
            CrashReport.setUserId(userId);
            // A failed push subscription is printed and ignored, so startup goes on.
            try {
                PushService.subscribe(StoryApp.instance, userId, MainActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The installation is saved in the background whether or not anyone is signed in.
        AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));

        checkPermissions();
    }

    private void checkPermissions() {
        PermissionHelper helper = new PermissionHelper(this);
        if (helper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && helper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && helper.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            PushChannelManager.subscribePushChannels();
            startNextPage();
        } else {
            addSubscribe(helper.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        if (granted) {
                            PushChannelManager.subscribePushChannels();
                        }
                        startNextPage();
                    }, e -> startNextPage()));
        }
    }

    private void startNextPage() {
        // 未在播放时播放开场音乐
        if (!PlayerState.isPlaying()) {
            Disposable disposable = MusicPlayer.getInstance().play(R.raw.intro);
            if (disposable != null) {
                addSubscribe(disposable);
            }
        }
        Beta.checkUpgrade(false, true);
        // 默认启动向导页
        if (SpUtils.getBoolean(StoryApp.instance, "config", "first", true)) {
            addSubscribe(Observable.timer(1200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> navigateTo(FirstInActivity.class)));
        } else {
            addSubscribe(Observable.timer(1200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> navigateTo(MainActivity.class)));
        }
    }

    /**
     * finish comes after startActivity so the splash leaves the back stack, and the fade animation
     * applies to that change.
     */
    private void navigateTo(Class target) {
        startActivity(new Intent(this, target));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
