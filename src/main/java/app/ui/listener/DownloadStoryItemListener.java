/*
 * Forwards story list actions to the fragment with the adapter position: the play button calls
 * play and a row tap calls playItem. Download clicks take no action.
 */
package app.ui.listener;

import lemi.top.babybooks.adapter.StoryAdapter;
import lemi.top.babybooks.mvp.fragment.DownloadStoryFragment;

public class DownloadStoryItemListener implements StoryAdapter.OnStoryActionListener {

    public final DownloadStoryFragment fragment;

    public DownloadStoryItemListener(DownloadStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayClick(int pos) {
        fragment.play(pos);
    }

    @Override
    public void onItemClick(int pos) {
        fragment.playItem(pos);
    }

    @Override
    public void onDownloadClick(int pos) {

    }
}
