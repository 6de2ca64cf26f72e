/*
 * Shows an upgrade screen built from Bugly Beta's upgrade info and drives the download from its
 * two buttons. init fills in the version, size and feature text and hides cancel when upgradeType
 * is 2. It also registers a download listener, which onDestroy removes. Without upgrade info the
 * screen closes at once. The main button's label follows the download task's status through
 * updateButtonText.
 */
package lemi.top.babybooks.mvp.ui;

import listeners.UpgradeDownloadListener;

import app.prefs.SpUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;

import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.mvp.base.CommonActivity;

public class UpgradeActivity extends CommonActivity {
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.feature)
    public TextView content;
    @BindView(R.id.cancel)
    public ImageView cancel;
    @BindView(R.id.ok)
    public TextView start;

    @OnClick({R.id.cancel, R.id.ok})
    public void onUpgrade(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // Both buttons store a time 300,000 ms (five minutes) after now as "upgrade_time"
                // in the "config" preferences before acting.
                SpUtils.put(StoryApp.context,"config","upgrade_time",System.currentTimeMillis()+300000L);
                // The returned task's status sets the label straight away.
                DownloadTask task = Beta.startDownload();
                updateButtonText(task);
                // If the task is already COMPLETE right after starting, the dialog closes at once.
                if (task.getStatus() == DownloadTask.COMPLETE) {
                    finish();
                }
                break;

            case R.id.cancel:
                SpUtils.put(StoryApp.context,"config","upgrade_time",System.currentTimeMillis()+300000L);
                // Stops the download, then closes the screen.
                Beta.cancelDownload();
                finish();
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    /**
     * Maps the task status to the button label. DOWNLOADING shows progress; for example, 3,145,728
     * of 10,485,760 bytes saved gives "30%". Statuses not listed leave the label unchanged.
     */
    public void updateButtonText(DownloadTask downloadTask) {
        switch (downloadTask.getStatus()) {
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED:
                start.setText("更新");
                break;
            case DownloadTask.PAUSED:
                start.setText("继续");
                break;
            case DownloadTask.DOWNLOADING:
                start.setText(String.format(Locale.CHINA, "%.0f%%", (float) downloadTask.getSavedLength() * 1.0f / (float) Beta.getUpgradeInfo().fileSize * 100f));
                break;
            case DownloadTask.COMPLETE:
                start.setText("安装");
        }

    }

    /**
     * Back presses do nothing, so leaving goes through the buttons' handlers or another finish
     * call.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with a fade-out and no animation for the screen underneath.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (Beta.getUpgradeInfo() != null) {
            // Sets the button label from the current task's status before any listener callback
            // arrives.
            updateButtonText(Beta.getStrategyTask());
            // Size is fileSize in bytes divided by 1,048,576, shown to two decimals, so 10,485,760
            // bytes shows as 10.00M.
            version.setText(String.format(Locale.CHINA, "版本:%s\n包大小:%.2fM", Beta.getUpgradeInfo().versionName, Beta.getUpgradeInfo().fileSize * 1.0 / (1024 * 1024)));
            content.setText(Beta.getUpgradeInfo().newFeature);

            if (Beta.getUpgradeInfo().upgradeType == 2) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }
            Beta.registerDownloadListener(new UpgradeDownloadListener(this));
        } else {
            finish();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        Beta.unregisterDownloadListener();
    }
}
