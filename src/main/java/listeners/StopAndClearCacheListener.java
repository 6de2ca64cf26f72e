/*
 * Confirm handler for the settings prompt shown during playback: it stops the story player first
 * and then clears the cache.
 */
package listeners;

import app.widget.BottomDialog;

import android.content.Intent;

import lemi.top.babybooks.mvp.ui.SettingActivity;
import lemi.top.babybooks.service.StoryPlayService;

import player.PlayerState;

public class StopAndClearCacheListener implements BottomDialog.BottomDialogListener {
    public final SettingActivity activity;
    public StopAndClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        // Stopping is a start-service call whose intent carries OPTION_STOP under EXTRA_OPTION.
        // StoryPlayService receives it while this listener goes straight on to clearCache.
        Intent stopIntent = new Intent(activity, StoryPlayService.class);
        stopIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_STOP);
        activity.startService(stopIntent);
        activity.clearCache();
    }
}
