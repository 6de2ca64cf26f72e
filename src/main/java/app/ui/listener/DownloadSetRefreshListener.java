/*
 * Drives pull-to-refresh and load-more for the downloaded sets list. It sets the fragment's
 * refresh flag and asks the presenter for a slice by offset and pageSize.
 */
package app.ui.listener;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.fragment.DownloadSetFragment;

public class DownloadSetRefreshListener implements SpringView.OnFreshListener {

    public final DownloadSetFragment fragment;

    public DownloadSetRefreshListener(DownloadSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh = true;
        fragment.presenter.getStorySetList(0, fragment.pageSize);
    }

    @Override
    public void onLoadmore() {
        if (fragment.defaultFooter.canLoadMore()) {
            fragment.refresh = false;
            // The offset is the number of sets already shown, so with 15 loaded and pageSize 10
            // the request is offset 15, count 10.
            fragment.presenter.getStorySetList(fragment.storyList.size(), fragment.pageSize);

        } else {
            fragment.springView.onFinishFreshAndLoadDelay();
        }
    }
}
