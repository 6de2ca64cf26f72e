/*
 * Shows the progress of the upgrade download on the activity's start button: on each received
 * chunk and on completion as a whole percent, and on failure as a fixed text.
 */
package listeners;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.util.Locale;

import lemi.top.babybooks.mvp.ui.UpgradeActivity;

public class UpgradeDownloadListener implements DownloadListener {
    public final UpgradeActivity activity;
    public UpgradeDownloadListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(DownloadTask task) {
        activity.updateButtonText(task);
        // Percent is saved length over the upgrade's file size times 100, printed with no
        // decimals: 512 of 2048 bytes gives "25%", and 1023 of 4096 gives 24.98, printed as "25%".
        activity.start.setText(String.format(Locale.CHINA, "%.0f%%", task.getSavedLength() * 1.0f / Beta.getUpgradeInfo().fileSize * 100));
    }

    @Override
    public void onCompleted(DownloadTask task) {
        // On completion the same percentage is written before updateButtonText, the reverse of the
        // order in onReceive.
        activity.start.setText(String.format(Locale.CHINA, "%.0f%%", task.getSavedLength() * 1.0f / Beta.getUpgradeInfo().fileSize * 100));
        activity.updateButtonText(task);
    }

    @Override
    public void onFailed(DownloadTask task, int code, String extMsg) {
        activity.updateButtonText(task);
        activity.start.setText("重试");
    }
}
