/*
 * Handles the download center's bottom dialog; cancel only dismisses it.
 */
package listeners;

import app.widget.BottomDialog;

import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.ui.DownloadCenterActivity;
import lemi.top.babybooks.mvp.ui.DownloadDelActivity;
import lemi.top.babybooks.service.StoryPlayService;

import player.PlayerState;

/**
 * OK sends OPTION_STOP to the play service first, then opens the delete screen.
 */
public class DownloadCenterDialogListener implements BottomDialog.BottomDialogListener {

    private final DownloadCenterActivity activity;

    public DownloadCenterDialogListener(DownloadCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        // The option travels as the EXTRA_OPTION extra of a startService intent, the same way the
        // play list commands StoryPlayService.
        Intent intent = new Intent(activity, StoryPlayService.class);
        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_STOP);
        activity.startService(intent);

        activity.startActivity(new Intent(activity, DownloadDelActivity.class));
        // slide_right_in animates the new screen and slide_left_out the old one; this call must
        // follow startActivity to apply to that transition.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
