/*
 * Builds the home screen list by stacking three kinds of rows in one RecyclerView. Row 0 holds a
 * horizontal list of score items and row 1 a horizontal list of labels, each filled by a fresh
 * child adapter at bind time. Every later row is created and bound by the shared StorySetAdapter,
 * shifted by two positions. Clicks in the two horizontal lists are turned into positions inside
 * those lists and passed to OnHomeLabelListener when one is set. When the list uses a grid,
 * attaching this adapter installs a HomeSpanSizeLookup built from it.
 */
package lemi.top.babybooks.adapter;

import app.view.HomeSpanSizeLookup;

import app.prefs.DensityUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Label;

public class MainHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public StorySetAdapter storySetAdapter;
    public int[] scoreRes;
    public List<Label> labelList;
    public OnHomeLabelListener onHomeLabelListener;

    /**
     * Stores the story adapter and data without copying, so later changes to labelList or scores
     * show on the next bind of rows 0 and 1.
     */
    public MainHomeAdapter(Context context, StorySetAdapter setAdapter, int[] scores, List<Label> labelList) {
        this.context = context;
        storySetAdapter = setAdapter;
        scoreRes = scores;
        this.labelList = labelList;
    }

    public void setOnHomeLabelListener(OnHomeLabelListener onHomeLabelListener) {
        this.onHomeLabelListener = onHomeLabelListener;
    }

    @Override
    public int getItemCount() {
        // Two fixed header rows plus every story row, e.g. 5 stories give 7 rows, and row 6 maps
        // to story 4.
        return 2 + storySetAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        if (position == 1) {
            return 2;
        }
        // Story rows fall back to the RecyclerView default type 0, which onCreateViewHolder sends
        // to storySetAdapter.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Only grid layouts get the span lookup; other layout managers keep their own sizing.
            gridLayoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(MainHomeAdapter.this, gridLayoutManager));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            //积分兑换
            final HomeScoreAdapter scoreAdapter = new HomeScoreAdapter(context, scoreRes);
            ((ViewHolder) holder).recyclerView.setAdapter(scoreAdapter);
            scoreAdapter.setOnItemClickListener(v -> {
                // getChildAdapterPosition gives NO_POSITION (-1) for a view not currently bound,
                // so the range check below drops such clicks.
                int scorePosition = ((ViewHolder) holder).recyclerView.getChildAdapterPosition(v);
                if (scorePosition >= 0 && scorePosition < scoreAdapter.getItemCount() && onHomeLabelListener != null) {
                    onHomeLabelListener.onScoreClick(scorePosition);
                }
            });
        } else if (position == 1) {
            //标签
            final LabelAdapter labelAdapter = new LabelAdapter(context, labelList);
            ((LabelHolder) holder).recyclerView.setAdapter(labelAdapter);
            labelAdapter.setOnItemClickListener(v -> {
                int labelPosition = ((LabelHolder) holder).recyclerView.getChildAdapterPosition(v);
                if (labelPosition >= 0 && labelPosition < labelAdapter.getItemCount() && onHomeLabelListener != null) {
                    onHomeLabelListener.onLabelClick(labelPosition);
                }
            });
        } else {
            //故事专辑
            storySetAdapter.onBindViewHolder((StorySetAdapter.ViewHolder) holder, position - 2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            // Rows 0 and 1 share one layout and differ only in holder type and item spacing.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal_recycler_view, parent, false));
        } else if (viewType == 2) {
            return new LabelHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal_recycler_view, parent, false));
        } else {
            return storySetAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Receives positions inside the score list or the label list, not positions in the home list.
     */
    public interface OnHomeLabelListener {
        void onScoreClick(int pos);

        void onLabelClick(int pos);
    }

    /**
     * Inner, not static, so it can use the enclosing adapter's context for its layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_recycler)
        public RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The 10 dp gap is turned into pixels for the current screen before the decoration
            // uses it.
            recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(itemView.getContext(), 10.0F)));
        }
    }

    public class LabelHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_recycler)
        public RecyclerView recyclerView;

        public LabelHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Labels get twice the score list's spacing, 20 dp.
            recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(itemView.getContext(), 20.0F)));
        }
    }

    /**
     * Spaces items in a horizontal list so each outer edge gets the full spacing and each gap
     * between neighbours also adds up to the full spacing. With spacing 20 px, the first item gets
     * left 20 and right 10, middle items 10 and 10, and the last item 10 and 20, so every inner
     * gap is 10 + 10.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SpacingItemDecoration(int value) {
            spacing = value;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Without an adapter there is no item count to find the last item, so no offsets are
            // set.
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position == 0) {
                outRect.left = spacing;
                // A single-item list takes this branch too, so its right edge gets only half the
                // spacing.
                outRect.right = spacing / 2;
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                // Integer halving drops the odd pixel, e.g. spacing 21 gives 10 on each side.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }


    }
}
