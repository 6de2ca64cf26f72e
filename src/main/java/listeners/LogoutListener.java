/*
 * Logout prompt handler for the settings screen: cancel only closes the dialog. Confirm closes it,
 * unsubscribes the push channels and clears the stored user, and only then runs the activity's
 * initLogin.
 */
package listeners;

import app.push.PushChannelManager;

import app.prefs.SpUtils;

import app.widget.BottomDialog;

import lemi.top.babybooks.mvp.ui.SettingActivity;

public class LogoutListener implements BottomDialog.BottomDialogListener {
    public final SettingActivity activity;
    public LogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        PushChannelManager.unsubscribePushChannels();
        SpUtils.clearUser(activity);
        activity.initLogin();
    }
}
