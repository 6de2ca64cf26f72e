package app.ui.listener;

import lemi.top.babybooks.adapter.StoryAdapter;
import lemi.top.babybooks.mvp.fragment.DownloadStoryFragment;

public class DownloadStoryItemListener implements StoryAdapter.StoryItemListener {

    public final DownloadStoryFragment fragment;

    public DownloadStoryItemListener(DownloadStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlay(int pos) {
        fragment.play(pos);
    }

    @Override
    public void onItemClick(int pos) {
        fragment.playItem(pos);
    }

    @Override
    public void onItemLongClick(int pos) {

    }
}
