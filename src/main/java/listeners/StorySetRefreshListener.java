/*
 * Pull-to-refresh and load-more handler for the story set list: it moves the activity's page
 * counter and asks the presenter for that page, using the "id" extra of the launching intent.
 */
package listeners;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.ui.StorySetActivity;

public class StorySetRefreshListener implements SpringView.OnFreshListener {
    public final StorySetActivity activity;

    public StorySetRefreshListener(StorySetActivity activity) {
        this.activity = activity;
    }

    /**
     * Load more advances the page only when defaultFooter.canLoadMore() is true. Otherwise the loading
     * animation ends at once.
     */
    @Override
    public void onLoadmore() {
        if (activity.defaultFooter.canLoadMore()) {
            activity.page++;
            activity.presenter.getStorySetList(false, activity.page, activity.getIntent().getStringExtra("id"));
        } else {
            activity.springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so a later load-more asks for page 2; the presenter
        // call gets false, like the load-more request.
        activity.page = 1;
        activity.presenter.getStorySetList(false, activity.page, activity.getIntent().getStringExtra("id"));
    }
}
