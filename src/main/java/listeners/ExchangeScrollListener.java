/*
 * Loads the next page of prize records as the exchange list nears its end. The activity's hasMore,
 * loading and page fields serve as shared state.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lemi.top.babybooks.mvp.ui.ExchangeActivity;

public class ExchangeScrollListener extends RecyclerView.OnScrollListener {

    private final ExchangeActivity activity;

    public ExchangeScrollListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastPosition = this.activity.layoutManager.findLastVisibleItemPosition();
        // Only downward scrolls count; with 20 items, the load starts once index 17 is visible.
        // loading is set before the request so later scroll events do not fire it again.
        if (this.activity.hasMore && !this.activity.loading &&
                dy > 0 && lastPosition >= this.activity.prizeAdapter.getItemCount() - 3) {
            this.activity.loading = true;
            this.activity.page += 1;
            this.activity.presenter.getPrizeRecords(false, this.activity.page);
        }
    }
}
