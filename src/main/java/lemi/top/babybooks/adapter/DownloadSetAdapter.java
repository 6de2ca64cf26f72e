/*
 * Shows StorySet entries as rows of cover, title, story count and download count, and reports taps
 * by adapter position. onCreateViewHolder inflates item_download_set_view and logs the view type.
 * Each ViewHolder attaches its own click handler, which checks the current position before calling
 * the listener. onBindViewHolder fills the row and logs the position.
 */
package lemi.top.babybooks.adapter;

import app.remote.ImageLoader;

import app.prefs.Logger;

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
 * 故事集下载适配器
 */
public class DownloadSetAdapter extends RecyclerView.Adapter<DownloadSetAdapter.ViewHolder> {

    /**
     * Optional; while it is null, taps are ignored.
     */
    public OnItemClickListener onItemClickListener;
    public Context context;
    public List<StorySet> storyList;

    public DownloadSetAdapter(Context context, List<StorySet> storyList) {
        this.context = context;
        this.storyList = storyList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return storyList == null ? 0 : storyList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Logger.log("onBindViewHolder=" + position);
        StorySet set = storyList.get(position);
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, set.getPath(), 15);
        holder.setName.setText(set.getTitle());
        // With Locale.CHINA, a set of 12 stories shows 12个故事, and 5 downloads show 下载5个.
        holder.storyNum.setText(String.format(Locale.CHINA, "%d个故事", set.getStory_num()));
        holder.download.setText(String.format(Locale.CHINA, "下载%d个", set.getDownload_num()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden here, so this logs 0 each time.
        Logger.log("onCreateViewHolder=" + viewType);
        return new ViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_download_set_view, parent, false));
    }

    /**
     * Non-static, so the click lambda can reach the adapter's getItemCount and
     * onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.set_name)
        public TextView setName;
        @BindView(R.id.story_num)
        public TextView storyNum;
        @BindView(R.id.download)
        public TextView download;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or not yet laid out; the bounds check below also rejects positions past
                // a shrunken list.
                int position = getAdapterPosition();

                if (position >= 0 && position < getItemCount()) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }

            });

        }
    }
}
