/*
 * Loads the next page of story sets as the main list nears its end, sharing the hasMore, loading
 * and page fields with MainActivity.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lemi.top.babybooks.mvp.ui.MainActivity;

public class MainScrollListener extends RecyclerView.OnScrollListener {

    private final MainActivity activity;

    public MainScrollListener(MainActivity activity) {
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
        if (this.activity.hasMore && !this.activity.loading &&
                dy > 0 && lastPosition >= this.activity.homeAdapter.getItemCount() - 4) {
            this.activity.loading = true;
            this.activity.page += 1;
            this.activity.presenter.getStorySetList(this.activity.page);
        }
    }
}
