package listeners;

import app.remote.RxBus;

import player.PlayerState;

import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.OnPlayingClickListener;
import lemi.top.babybooks.bean.event.PlayCountEvent;
import lemi.top.babybooks.mvp.ui.PlayListActivity;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.service.StoryPlayService;

public class PlayListItemListener implements OnPlayingClickListener {

    private final PlayListActivity activity;

    public PlayListItemListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // OPTION_SWITCH is sent to the service only when a different item is picked. Tapping the
        // current item just opens the player.
        if (PlayerState.position != position) {
            PlayerState.position = position;
            Intent intent = new Intent(this.activity, StoryPlayService.class);
            intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
            this.activity.startService(intent);
        }
        Intent intent = new Intent(this.activity, StoryPlayActivity.class);
        this.activity.startActivity(intent);
        // The list screen finishes, so back returns to the player's caller, not here.
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.dialog_leave_to_bottom);
    }

    /**
     * Removes an entry from PlayerState.history and keeps PlayerState.position on the right item.
     * position must be a valid history index.
     */
    @Override
    public void onDel(int position) {
        if (position < PlayerState.position) {//如果删除的位置在当前的前面，则直接删除
            PlayerState.history.remove(position);
            // Earlier entries shift down by one; with current 5, deleting 2 makes the current item
            // 4.
            --PlayerState.position;
        } else if (position == PlayerState.position) {//如果删除的是当前的
            if (position == (PlayerState.history.size() - 1)) {//如果删除的是当前并且是最后一个item
                // repeatMode 2 wraps to the first item, which the service is told to play
                // (OPTION_SWITCH) while playing. Otherwise position steps back to the new last item
                // and OPTION_STOP is sent. If the deleted entry was the only one, position ends at 0
                // or -1 on an empty history.
                if (PlayerState.repeatMode == 2) {
                    PlayerState.history.remove(position);
                    PlayerState.position = 0;
                    if (PlayerState.isPlaying()) {
                        Intent intent = new Intent(activity, StoryPlayService.class);
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                        this.activity.startService(intent);
                    }
                } else {
                    PlayerState.history.remove(position);
                    --PlayerState.position;
                    Intent intent = new Intent(activity, StoryPlayService.class);
                    intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_STOP);
                    this.activity.startService(intent);
                }
            } else {
                PlayerState.history.remove(position);
                // The next item slides into the same index, so position stays. The service is told
                // (OPTION_SWITCH) only while playing.
                if (PlayerState.isPlaying()) {
                    Intent intent = new Intent(activity, StoryPlayService.class);
                    intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                    this.activity.startService(intent);
                }
            }
        } else {//删除的位置在当前的后面，当前位置不变
            PlayerState.history.remove(position);
        }
        // Every deletion ends by posting the count event and refreshing the adapter.
        RxBus.getInstance().post(new PlayCountEvent());
        PlayListActivity.getAdapter(this.activity).notifyDataSetChanged();
    }
}
