/*
 * Shows the shared play history from PlayerState as a list. Each row displays a story title and
 * cover, and its title colour marks the entry at PlayerState.position. Row clicks and
 * delete-button clicks are passed to OnPlayingClickListener with the row's current position.
 */
package lemi.top.babybooks.adapter;

import app.remote.ImageLoader;

import player.PlayerState;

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

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Story;

public class PlayingAdapter extends RecyclerView.Adapter<PlayingAdapter.ViewHolder> {

    public Context context;
    public OnPlayingClickListener onPlayingClickListener;

    public PlayingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared history, so whoever changes that list must notify
        // this adapter or the row count goes stale.
        return PlayerState.history.size();
    }

    public void setOnPlayingClickListener(OnPlayingClickListener onPlayingClickListener) {
        this.onPlayingClickListener = onPlayingClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Story story = PlayerState.history.get(position);
        holder.textView.setText(story.getTitle());
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, story.getPath(), 15);
        // Colours are set in both branches because recycled rows keep the colour from their
        // previous bind.
        if (position == PlayerState.position) {
            holder.textView.setTextColor(0xFF7B60CF);
        } else {
            holder.textView.setTextColor(0xFF666666);
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than using the bind-time position, which may
            // be out of date after rows are removed.
            int pos = holder.getAdapterPosition();
            // Covers NO_POSITION (-1) and a history that shrank since the row was bound.
            if (pos < 0 || pos >= PlayerState.history.size()) {
                return;
            }
            if (onPlayingClickListener != null) {
                onPlayingClickListener.onItemClick(pos);
            }
        });
        holder.imageViewDel.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Same check as the row click, so a delete tap on a row being removed is ignored.
            if (pos < 0 || pos >= PlayerState.history.size()) {
                return;
            }
            if (onPlayingClickListener != null) {
                onPlayingClickListener.onDel(pos);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playing_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv)
        public TextView textView;
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.del)
        public ImageView imageViewDel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
