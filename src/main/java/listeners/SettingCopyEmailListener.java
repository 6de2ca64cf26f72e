/*
 * On OK, copies a fixed support email address to the clipboard and shows a "copied" toast; cancel
 * only dismisses the bottom dialog.
 */
package listeners;

import app.widget.BottomDialog;

import util.ToastUtil;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.mvp.ui.SettingActivity;
import util.ClipboardUtil;

public class SettingCopyEmailListener implements BottomDialog.BottomDialogListener {

    private final SettingActivity activity;

    public SettingCopyEmailListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        // The address is a constant in the code, not read from settings.
        ClipboardUtil.copy("support@contact.example", this.activity);
        ToastUtil.showToast(StoryApp.context, "复制成功");
    }
}
