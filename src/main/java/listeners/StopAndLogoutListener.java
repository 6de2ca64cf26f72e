/*
 * Logout handler used while a story may be playing: confirm closes the dialog, sends OPTION_STOP
 * to StoryPlayService, then does the plain logout steps.
 */
package listeners;

import app.push.PushChannelManager;

import app.prefs.SpUtils;

import app.widget.BottomDialog;

import android.content.Intent;

import lemi.top.babybooks.mvp.ui.SettingActivity;
import lemi.top.babybooks.service.StoryPlayService;

import player.PlayerState;

public class StopAndLogoutListener implements BottomDialog.BottomDialogListener {
    public final SettingActivity activity;
    public StopAndLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        Intent stopIntent = new Intent(activity, StoryPlayService.class);
        stopIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_STOP);
        activity.startService(stopIntent);
        // Runs after the stop intent has been handed to the service: unsubscribe push, clear the
        // stored user, then initLogin last.
        PushChannelManager.unsubscribePushChannels();
        SpUtils.clearUser(activity);
        activity.initLogin();
    }
}
