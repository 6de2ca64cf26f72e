package listeners;

import android.content.Intent;
import android.widget.SeekBar;

import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.service.StoryPlayService;

import player.PlayerState;

/**
 * Links the playback SeekBar to the player: every progress change refreshes the elapsed-time
 * label, and only drags by the user become seek requests to StoryPlayService.
 */
public class StoryProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final StoryPlayActivity activity;
    public StoryProgressListener(StoryPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic updates as well, so the label follows playback too.
        activity.timeDeal(activity.textViewProgress, progress);
        // Progress set from code arrives with fromUser false, so playback updates never turn back
        // into seeks; a drag sends OPTION_SEEK with the raw progress under EXTRA_SEEK.
        if (fromUser) {
            Intent intent = new Intent(activity, StoryPlayService.class);
            intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SEEK);
            intent.putExtra(PlayerState.EXTRA_SEEK, progress);
            activity.startService(intent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
