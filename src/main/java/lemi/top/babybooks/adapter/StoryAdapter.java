/*
 * Renders Story items with cover, title, duration and play count, and derives two status icons per
 * row from outside state. The play icon comes from PlayerState; the download icon comes from a
 * file check through ClipboardUtil and from DownloadManager. Row, download and play taps each go
 * by adapter position to their own OnStoryActionListener callback. A row shows changed playback or
 * download state only after it is bound again.
 */
package lemi.top.babybooks.adapter;

import app.remote.ImageLoader;

import util.ClipboardUtil;

import download.DownloadManager;

import player.PlayerState;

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

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Story;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> {

    public List<Story> storyList;
    public Context context;
    public OnStoryActionListener onItemClickListener;

    public StoryAdapter(Context context, List<Story> storyList) {
        this.context = context;
        this.storyList = storyList;
    }

    @Override
    public int getItemCount() {
        return storyList == null ? 0 : storyList.size();
    }

    public void setOnItemClickListener(OnStoryActionListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Story story = storyList.get(position);
        holder.storyName.setText(story.getTitle());
        // reload the cover only when the holder is bound to another story
        if (holder.storyName.getTag() == null || ((Long) holder.storyName.getTag()).longValue() != story.getId()) {
            // The tag must stay a boxed Long, because any other tag on storyName makes the cast
            // above throw.
            holder.storyName.setTag(story.getId());
            // Example: a holder bound to story id 7 and rebound to id 7 keeps its cover, while
            // rebinding it to id 9 starts a new load.
            ImageLoader.getInstance().loadRoundedUrl(holder.imageView, story.getPath(), 15);
        }
        holder.duration.setText(FormatUtils.formatDuration(story.getDuration()));
        holder.hearNum.setText(FormatUtils.formatCount(story.getPlay_num()));
        Story playingStory = PlayerState.currentStory();
        // Icon precedence: an unplayable story always gets the not-play icon, even if it is
        // current. Only the current playable story can show the playing icon, and every other
        // playable row shows the pause icon.
        if (!story.canPlay()) {
            holder.play.setImageResource(R.drawable.story_not_play_list_icon);
        } else if (playingStory != null && playingStory.getId() == story.getId()) {
            if (PlayerState.isPlaying()) {
                holder.play.setImageResource(R.drawable.story_playing_list_icon);
            } else {
                holder.play.setImageResource(R.drawable.story_pause_list_icon);
            }
        } else {
            holder.play.setImageResource(R.drawable.story_pause_list_icon);
        }
        // A finished download wins over an active one, so the GIF shows only when the file check
        // fails and DownloadManager reports this id in progress.
        if (ClipboardUtil.isStoryDownloaded(context, story.getSeries_id(), story.getId(), story.getSize())) {
            holder.download.setImageResource(R.drawable.story_play_download_selected);
        } else {
            // Every branch sets the download image, so a recycled holder never keeps the previous
            // story's icon.
            if (DownloadManager.getInstance(context).isDownloading(story.getId())) {
                ImageLoader.getInstance().loadGifResource(holder.download, R.drawable.downloading_icon);
            } else {
                holder.download.setImageResource(R.drawable.story_play_download_icon);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_story_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView consults this only when hasStableIds is set; the value names a slot, not a
        // story, so it changes when items shift.
        return position;
    }

    public interface OnStoryActionListener {
        void onItemClick(int position);

        void onDownloadClick(int position);

        void onPlayClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.story_name)
        public TextView storyName;
        @BindView(R.id.story_duration)
        public TextView duration;
        @BindView(R.id.hear_num)
        public TextView hearNum;
        @BindView(R.id.play)
        public ImageView play;
        @BindView(R.id.download)
        public ImageView download;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // All three listeners are attached once per holder and read getAdapterPosition at tap
            // time, so they stay correct after recycling. They drop -1, out-of-range positions,
            // and taps before a listener is set.
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < getItemCount() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            });
            // Download and play taps go to their own callbacks rather than onItemClick.
            download.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < getItemCount() && onItemClickListener != null) {
                    onItemClickListener.onDownloadClick(pos);
                }
            });
            play.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < getItemCount() && onItemClickListener != null) {
                    onItemClickListener.onPlayClick(pos);
                }
            });
        }
    }
}
