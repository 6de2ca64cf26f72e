/*
 * Shows favourite stories as rows with cover, title, duration, play count, a play-state icon and a
 * download-state icon. The play-state and download-state icons are recomputed only when a row is
 * rebound. They come from state read at bind time: the current story and playing flag from
 * PlayerState, and the download checks from ClipboardUtil and DownloadManager. Each holder sends
 * taps on the row body, play, download and delete controls to a single optional listener as an
 * adapter position. Taps are dropped while no listener is set or the holder has no valid position.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Story;

/**
 * 喜欢的故事列表适配器
 */
public class FavorStoryAdapter extends RecyclerView.Adapter<FavorStoryAdapter.ViewHolder> {


    /**
     * Held by reference as passed in; a null list gives zero rows.
     */
    public List<Story> storyList;

    public FavorStoryAdapter(Context context, List<Story> storyList) {
        this.context = context;
        this.storyList = storyList;
    }

    public Context context;


    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never asked for a position in it.
        return storyList == null ? 0 : storyList.size();
    }


    public void setOnItemClickListener(OnFavorStoryActionListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position comes from RecyclerView and is within 0..getItemCount()-1, so the list must
        // still match the count the adapter last reported.
        final Story story = storyList.get(position);
        holder.storyName.setText(story.getTitle());
        // The tag holds the id of the story this holder last loaded a cover for, so rebinding the
        // same story skips the image request, while another story at the same position loads its
        // own.
        if (holder.storyName.getTag() == null || (Long) holder.storyName.getTag() != story.getId()) {
            holder.storyName.setTag(story.getId());
            ImageLoader.getInstance().loadRoundedUrl(holder.imageView, story.getPath(),15);
        }
        holder.duration.setText(FormatUtils.formatDuration(story.getDuration()));
        holder.hearNum.setText(FormatUtils.formatCount(story.getPlay_num()));

        // Play icon cases: a story that cannot play gets the not-playable icon. A playable story
        // gets the playing icon only if it has the same id as PlayerState's current story and
        // playback is active. Otherwise it gets the pause icon. Example: current story id 7
        // paused, row story id 7 playable shows the pause icon.
        Story currentPlayStory = PlayerState.currentStory();
        if (!story.canPlay()) {
            holder.play.setImageResource(R.drawable.story_not_play_list_icon);
        } else {
            if (currentPlayStory != null && currentPlayStory.getId() == story.getId()) {
                if (PlayerState.isPlaying()){
                    holder.play.setImageResource(R.drawable.story_playing_list_icon);
                }else{
                    holder.play.setImageResource(R.drawable.story_pause_list_icon);
                }
            } else {
                holder.play.setImageResource(R.drawable.story_pause_list_icon);
            }
        }
        //显示下载
        if (ClipboardUtil.isStoryDownloaded(context, story.getSeries_id(), story.getId(), story.getSize())) {
            holder.download.setImageResource(R.drawable.story_play_download_selected);
        } else {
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
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favor_story_view, parent, false));
    }


    /**
     * Null until setOnItemClickListener is called; every tap handler checks it.
     */
    public OnFavorStoryActionListener onItemClickListener;

    /**
     * Each callback receives the adapter position of the tapped row, which callers map back into
     * storyList.
     */
    public interface OnFavorStoryActionListener {
        void onPlayClick(int position);

        void onDownloadClick(int position);

        void onDeleteClick(int position);

        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come before the listeners below, because the view fields are null until
            // it runs.
            ButterKnife.bind(ViewHolder.this, itemView);
            constraintLayout.setOnClickListener(v -> {
                // getAdapterPosition is -1 (NO_POSITION) while the row is being removed or the
                // adapter is awaiting a layout pass, and the upper bound rejects positions beyond
                // the current list, so stale taps are ignored.
                int itemPosition = getAdapterPosition();
                if (itemPosition >= 0 && itemPosition < getItemCount()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemPosition);
                    }
                }
            });
            download.setOnClickListener(v -> {
                int itemPosition = getAdapterPosition();
                if (itemPosition >= 0 && itemPosition < getItemCount()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDownloadClick(itemPosition);
                    }
                }
            });
            play.setOnClickListener(v -> {
                int itemPosition = getAdapterPosition();
                if (itemPosition >= 0 && itemPosition < getItemCount()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onPlayClick(itemPosition);
                    }
                }
            });
            buttonDelete.setOnClickListener(v -> {
                int itemPosition = getAdapterPosition();
                if (itemPosition >= 0 && itemPosition < getItemCount()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDeleteClick(itemPosition);
                    }
                }
            });
        }


        /**
         * Filled by the row binding class by resource id and cleared on unbind.
         */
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

        @BindView(R.id.btnDelete)
        public Button buttonDelete;
        @BindView(R.id.menu_normal)
        public ConstraintLayout constraintLayout;

    }

}
