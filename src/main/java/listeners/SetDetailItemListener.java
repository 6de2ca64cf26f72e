/*
 * Forwards the story list's row tap, play button and download button to SetDetailActivity's play,
 * playItem and downloadItem, passing the position unchanged.
 */
package listeners;

import lemi.top.babybooks.adapter.StoryAdapter;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;

public class SetDetailItemListener implements StoryAdapter.OnStoryActionListener {

    private final SetDetailActivity activity;

    public SetDetailItemListener(SetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A row tap goes to play, which is separate from the play button's playItem.
        this.activity.play(position);
    }

    @Override
    public void onPlayClick(int position) {
        this.activity.playItem(position);
    }

    @Override
    public void onDownloadClick(int position) {
        this.activity.downloadItem(position);
    }
}
