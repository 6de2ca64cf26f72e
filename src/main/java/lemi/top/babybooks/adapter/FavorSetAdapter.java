/*
 * Displays favorite story sets as swipeable rows and reports two actions by position: tapping the
 * row content calls onItemClick, and tapping the delete button in the swipe menu calls
 * onDeleteClick. onCreateViewHolder inflates item_favor_story_set_view, and each ViewHolder wires
 * both handlers right after binding its views. onBindViewHolder fills the cover, title and counts
 * from the StorySet at that position.
 */
package lemi.top.babybooks.adapter;

import app.remote.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.widget.SwipeMenuLayout;

/**
 * 收藏故事集适配器
 */
public class FavorSetAdapter extends RecyclerView.Adapter<FavorSetAdapter.ViewHolder> {

    /**
     * Receives both row and delete taps; when it is null, taps do nothing.
     */
    public FavorItemClickListener onItemClickListener;
    public Context context;
    public List<StorySet> storyList;

    public FavorSetAdapter(Context context, List<StorySet> storyList) {
        this.context = context;
        this.storyList = storyList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return storyList == null ? 0 : storyList.size();
    }

    public void setOnItemClickListener(FavorItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StorySet set = storyList.get(position);
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, set.getPath(), 15);
        holder.setName.setText(set.getTitle());
        // For 8 stories and 3 downloads, the row reads 8个故事 and 下载3个.
        holder.storyNum.setText(String.format(Locale.CHINA, "%d个故事", set.getStory_num()));
        holder.download.setText(String.format(Locale.CHINA, "下载%d个", set.getDownload_num()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_favor_story_set_view, parent, false));
    }

    /**
     * Non-static, so both click lambdas can reach the adapter's getItemCount and
     * onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menu_normal)
        public ConstraintLayout constraintLayout;
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.set_name)
        public TextView setName;
        @BindView(R.id.story_num)
        public TextView storyNum;
        @BindView(R.id.download)
        public TextView download;
        @BindView(R.id.menu_layout)
        public SwipeMenuLayout menuLayout;
        @BindView(R.id.btnDelete)
        public Button buttonDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views must be bound first, because constraintLayout and buttonDelete are null until
            // then and listeners are set on them next.
            ButterKnife.bind(this, itemView);

            // Listening on the content layout rather than itemView leaves the delete button's taps
            // to its own handler below.
            constraintLayout.setOnClickListener(v -> {
                // NO_POSITION (-1) during removal, or a position beyond a shrunken list, is
                // dropped before the listener sees it.
                int position = getAdapterPosition();

                if (position >= 0 && position < getItemCount()) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            });

            buttonDelete.setOnClickListener(v -> {
                int position = getAdapterPosition();

                // Same guard as the row tap, so a delete is reported only for a position inside
                // the current list.
                if (position >= 0 && position < getItemCount()) {
                    if (onItemClickListener != null)
                        onItemClickListener.onDeleteClick(position);
                }
            });

        }
    }

    /**
     * Both callbacks receive the adapter position as checked at tap time.
     */
    public interface FavorItemClickListener {

        void onItemClick(int position);

        void onDeleteClick(int position);
    }
}
