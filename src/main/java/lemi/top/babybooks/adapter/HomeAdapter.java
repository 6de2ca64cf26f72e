/*
 * Shows story sets on the home screen as rows with a rounded cover, title, formatted play count
 * and story count. Each row's click is forwarded to an optional listener as an adapter position.
 * The list is read by reference on every bind, so its contents must match what the adapter last
 * reported. Taps are ignored while the listener is null or the position is out of range.
 */
package lemi.top.babybooks.adapter;

import app.remote.ImageLoader;

import app.prefs.FormatUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.StorySet;

/**
 * 首页故事集适配
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Held by reference; null yields zero rows from getItemCount.
     */
    public List<StorySet> setList;

    public Context context;

    public HomeAdapter(Context context, List<StorySet> setList) {
        this.context = context;
        this.setList = setList;
    }


    @Override
    public int getItemCount() {
        // A null list reports no rows, so binding never indexes into it.
        return setList == null ? 0 : setList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
            // The whole row is the click target; the position is read at tap time, not at bind
            // time, so it tracks moves and removals.
            itemView.setOnClickListener(v -> {
                int itemPosition = getAdapterPosition();
                // Rejects -1 (NO_POSITION) and positions beyond the current list size.
                if (itemPosition >= 0 && itemPosition < setList.size()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemPosition);
                    }
                }
            });
        }


        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.set_name)
        public TextView setName;
        @BindView(R.id.hear_num)
        public TextView hearNum;
        @BindView(R.id.story_num)
        public TextView storyNum;
    }


    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StorySet storySet = setList.get(position);
        // The cover is requested on every bind, unlike the favourite list which skips reloading
        // the same story.
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, storySet.getPath(),19);
        holder.setName.setText(storySet.getTitle());
        holder.hearNum.setText(FormatUtils.formatCount(storySet.getPlay_num()));
        // Example: a set with 12 stories shows "12故事".
        holder.storyNum.setText(String.format(Locale.CHINA,"%d故事", storySet.getStory_num()));
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView performs the attach itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_set_view, parent, false));
    }
}
