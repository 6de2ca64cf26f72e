/*
 * Pages the favourite sets list by cursor instead of offset: refresh asks from coll_id 0, and
 * load-more passes the coll_id of the last loaded set.
 */
package app.ui.listener;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.fragment.FavorSetFragment;

public class FavorSetRefreshListener implements SpringView.OnFreshListener {

    public final FavorSetFragment fragment;

    public FavorSetRefreshListener(FavorSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh = true;
        fragment.presenter.getFavorSetList(0);
    }

    @Override
    public void onLoadmore() {
        if (fragment.defaultFooter.canLoadMore()) {
            // An empty list has no last coll_id to page from, so loading ends through
            // onFinishFreshAndLoadDelay(1000), as when no more pages exist.
            if (fragment.storyList.size() > 0) {
                fragment.refresh = false;
                fragment.presenter.getFavorSetList(fragment.storyList.get(fragment.storyList.size() - 1).getColl_id());

            } else {
                fragment.springView.onFinishFreshAndLoadDelay(1000);
            }

        } else {
            fragment.springView.onFinishFreshAndLoadDelay(1000);
        }
    }
}
