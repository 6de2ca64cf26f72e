/*
 * Pages the favourite stories list by cursor: refresh requests from coll_id 0, and load-more
 * passes the coll_id of the last story shown, after setting refresh to false.
 */
package app.ui.listener;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.fragment.FavorStoryFragment;

public class FavorStoryRefreshListener implements SpringView.OnFreshListener {

    public final FavorStoryFragment fragment;

    public FavorStoryRefreshListener(FavorStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh = true;
        fragment.presenter.getFavorStoryList(0);
    }

    @Override
    public void onLoadmore() {
        if (fragment.defaultFooter.canLoadMore()) {
            // With no stories loaded there is no cursor, so loading ends through
            // onFinishFreshAndLoadDelay(1000), as when the footer reports no more.
            if (fragment.storyList.size() > 0) {
                fragment.refresh = false;
                fragment.presenter.getFavorStoryList(fragment.storyList.get(fragment.storyList.size() - 1).getColl_id());

            } else {
                fragment.springView.onFinishFreshAndLoadDelay(1000);
            }

        } else {
            fragment.springView.onFinishFreshAndLoadDelay(1000);
        }
    }
}
