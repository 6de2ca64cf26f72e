/*
 * Pages the play-record list from SpringView gestures, turning the activity's page counter into an
 * offset of page * pageSize.
 */
package listeners;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.mvp.ui.RecordActivity;

public class RecordRefreshListener implements SpringView.OnFreshListener {

    private final RecordActivity activity;

    public RecordRefreshListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.page = 0;
        // Refresh starts again from page 0, offset 0.
        this.activity.presenter.getRecordList(this.activity.page * this.activity.pageSize, this.activity.pageSize);
    }

    @Override
    public void onLoadmore() {
        if (this.activity.defaultFooter.canLoadMore()) {
            this.activity.page += 1;
            // With pageSize 20, the second load-more (page 2) asks for offset 40; when there is no
            // more to load, only the spring animation ends.
            this.activity.presenter.getRecordList(this.activity.page * this.activity.pageSize, this.activity.pageSize);
        } else {
            this.activity.springView.onFinishFreshAndLoadDelay();
        }
    }
}
