/*
 * Bottom-dialog listener for the settings screen's cache prompt: cancel only closes the dialog,
 * while confirm closes it and then has the activity clear its cache.
 */
package listeners;

import app.widget.BottomDialog;

import lemi.top.babybooks.mvp.ui.SettingActivity;

public class ClearCacheListener implements BottomDialog.BottomDialogListener {
    public final SettingActivity activity;
    public ClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        activity.clearCache();
    }
}
