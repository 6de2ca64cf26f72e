/*
 * Handles actions in the favourite stories list. Play and row taps go to the fragment, and delete
 * asks the presenter to remove the story from its collection. Download starts DownloadService for
 * one story unless the story is already saved or still downloading.
 */
package app.ui.listener;

import util.ClipboardUtil;
import download.DownloadManager;
import util.ToastUtil;

import android.content.Intent;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.FavorStoryAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.mvp.fragment.FavorStoryFragment;
import lemi.top.babybooks.service.DownloadService;

public class FavorStoryItemListener implements FavorStoryAdapter.OnFavorStoryActionListener {

    public final FavorStoryFragment fragment;

    public FavorStoryItemListener(FavorStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayClick(int position) {
        fragment.play(position);
    }

    @Override
    public void onDownloadClick(int position) {
        // The download check and the service start both need the activity, so a detached fragment
        // ignores the click.
        if (fragment.getActivity() == null) {
            return;
        }
        Story story = fragment.storyList.get(position);
        // A story counts as downloaded by its series id, id and size, checked through
        // ClipboardUtil; a toast is shown instead of downloading again.
        if (ClipboardUtil.isStoryDownloaded(StoryApp.context, story.getSeries_id(), story.getId(), story.getSize())) {
            ToastUtil.showToast(StoryApp.context, "该故事已下载");

        } else if (!DownloadManager.getInstance(fragment.getActivity()).isDownloading(story.getId())) {
            Intent service = new Intent(fragment.getActivity(), DownloadService.class);
            service.putExtra("download_data", story);
            service.putExtra(DownloadService.EXTRA_TYPE, DownloadService.TYPE_SINGLE);
            fragment.getActivity().startService(service);

        } else {
            ToastUtil.showToast(StoryApp.context, "该故事正在下载");
        }
    }

    @Override
    public void onItemClick(int position) {
        fragment.playItem(position);
    }

    @Override
    public void onDeleteClick(int position) {
        fragment.mPos = position;
        fragment.presenter.favorStoryDelete(fragment.storyList.get(position).getColl_id(), fragment.storyList.get(position).getId());
    }
}
