/*
 * Puts a fixed gap of spacing pixels below each list item, with the last item optionally left
 * without it.
 */
package app.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean includeLast;

    public SpacingItemDecoration(int spacing) {
        this(spacing, false);
    }

    public SpacingItemDecoration(int spacing, boolean includeLast) {
        this.spacing = spacing;
        this.includeLast = includeLast;
    }

    // Adds bottom spacing to every item except the last, unless includeLast is set
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no adapter or no adapter position, the offsets stay as the base call set them.
        if (parent.getAdapter() == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With 5 items, positions 0 to 3 get the bottom gap, and position 4 gets it only when
        // includeLast is true.
        if (position < parent.getAdapter().getItemCount() - 1 || includeLast) {
            outRect.bottom = spacing;
        }
    }
}
