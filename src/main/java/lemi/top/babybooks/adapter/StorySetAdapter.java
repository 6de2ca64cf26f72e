/*
 * Lists StorySet entries with a rounded cover, title, formatted play count and story count, and
 * reports row taps by adapter position to an OnItemClickListener. The list is kept by reference
 * and read by position on each bind without copying.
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

public class StorySetAdapter extends RecyclerView.Adapter<StorySetAdapter.ViewHolder> {
    public List<StorySet> setList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public StorySetAdapter(Context context, List<StorySet> setList) {
        this.context = context;
        this.setList = setList;
    }

    @Override
    public int getItemCount() {
        return setList == null ? 0 : setList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StorySet set = setList.get(position);
        // The rounding argument here is 19, where the story and record adapters pass 15.
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, set.getPath(), 19);
        holder.setName.setText(set.getTitle());
        holder.hearNum.setText(FormatUtils.formatCount(set.getPlay_num()));
        // Formats with Locale.CHINA regardless of device locale, so a story_num of 12 becomes
        // 12故事.
        holder.storyNum.setText(String.format(Locale.CHINA, "%d故事", set.getStory_num()));
        // A new listener replaces the old one on each bind. It reads the position at tap time and
        // checks only that it is not -1 (NO_POSITION) and that a listener is set before calling
        // it.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && onItemClickListener != null) {
                onItemClickListener.onItemClick(pos);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =  LayoutInflater.from(context).inflate(R.layout.item_story_set_view, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.set_name)
        public TextView setName;
        @BindView(R.id.hear_num)
        public TextView hearNum;
        @BindView(R.id.story_num)
        public TextView storyNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
