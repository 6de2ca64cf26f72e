/*
 * Loads more prizes as the prize list nears its end, sharing hasMore, loading and page with
 * PrizeActivity.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lemi.top.babybooks.mvp.ui.PrizeActivity;

public class PrizeScrollListener extends RecyclerView.OnScrollListener {

    private final PrizeActivity activity;

    public PrizeScrollListener(PrizeActivity activity) {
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
        // Only downward scrolls count: with 12 items, showing index 9 starts the next page.
        // loading is set first so the following scroll events skip until it is cleared.
        if (this.activity.hasMore && !this.activity.loading &&
                dy > 0 && lastPosition >= this.activity.prizeAdapter.getItemCount() - 3) {
            this.activity.loading = true;
            this.activity.page += 1;
            this.activity.presenter.getPrizes(false, this.activity.page);
        }
    }
}
