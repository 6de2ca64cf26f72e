/*
 * Connects pull gestures on the download-delete screen's SpringView to loading more stories.
 */
package listeners;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.ui.DownloadDelActivity;

public class DownloadDelRefreshListener implements SpringView.OnFreshListener {

    private final DownloadDelActivity activity;

    public DownloadDelRefreshListener(DownloadDelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads nothing; it only ends the spring animation.
        activity.springView.onFinishFreshAndLoadDelay();
    }

    @Override
    public void onLoadmore() {
        if (activity.defaultFooter.canLoadMore()) {
            activity.refresh = false;
            // The current list size is the offset, so with 20 items and pageSize 10 the next query
            // starts at 20; refresh is cleared first.
            activity.presenter.getStoryList(activity.storyList.size(), activity.pageSize);
        } else {
            activity.springView.onFinishFreshAndLoadDelay();
        }
    }
}
