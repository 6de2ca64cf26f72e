/*
 * Loads more invited users as the invite list nears its end, paging by the id of the last loaded
 * user instead of a page number.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lemi.top.babybooks.mvp.ui.InviteFriendActivity;

public class InviteScrollListener extends RecyclerView.OnScrollListener {

    private final InviteFriendActivity activity;

    public InviteScrollListener(InviteFriendActivity activity) {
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
        // With 20 items, a downward scroll that reaches index 17 triggers the load, and loading
        // blocks repeats until it is cleared; refresh is set false before the request.
        if (this.activity.hasMore && !this.activity.loading &&
                dy > 0 && lastPosition >= this.activity.inviteAdapter.getItemCount() - 3) {
            this.activity.loading = true;
            long id = this.activity.userList.get(this.activity.userList.size() - 1).getId();
            this.activity.refresh = false;
            this.activity.presenter.getInvites(false, id);
        }
    }
}
