/*
 * Pages the downloaded stories list by a page number kept on the fragment: refresh resets page to
 * 0, load-more advances it, and each request asks for offset page times pageSize.
 */
package app.ui.listener;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.fragment.DownloadStoryFragment;

public class DownloadStoryRefreshListener implements SpringView.OnFreshListener {

    public final DownloadStoryFragment fragment;

    public DownloadStoryRefreshListener(DownloadStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 0;
        fragment.presenter.getStoryList(fragment.page * fragment.pageSize, fragment.pageSize);
    }

    @Override
    public void onLoadmore() {
        if (fragment.defaultFooter.canLoadMore()) {
            // With pageSize 10, the third load-more sets page to 3 and requests offset 30.
            ++fragment.page;
            fragment.presenter.getStoryList(fragment.page * fragment.pageSize, fragment.pageSize);

        } else {
            fragment.springView.onFinishFreshAndLoadDelay();
        }
    }
}
