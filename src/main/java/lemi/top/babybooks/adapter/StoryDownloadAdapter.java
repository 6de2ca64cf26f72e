/*
 * Shows stories as a checkable list for choosing downloads, each row with its title, a rounded
 * cover and a check mark whose selected state mirrors Story.isChecked(). Only taps on the check
 * mark reach the OnItemClickListener, as a position. The adapter never changes isChecked itself,
 * so the mark changes only when the Story is updated and the row is bound again.
 */
package lemi.top.babybooks.adapter;

import app.remote.ImageLoader;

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

public class StoryDownloadAdapter extends RecyclerView.Adapter<StoryDownloadAdapter.ViewHolder> {
    public Context context;
    public List<Story> storyList;
    public OnItemClickListener onItemClickListener;

    public StoryDownloadAdapter(Context context, List<Story> storyList) {
        this.context = context;
        this.storyList = storyList;
    }

    @Override
    public int getItemCount() {
        return storyList == null ? 0 : storyList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Story story = storyList.get(position);
        holder.textView.setText(story.getTitle());
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, story.getPath(), 15);
        // Set on every bind, true or false, so a recycled row never keeps another story's check
        // state.
        holder.checkBox.setSelected(story.isChecked());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_check_view, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        public TextView textView;
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.check)
        public ImageView checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener sits on the check mark only, so taps elsewhere on the row trigger
            // nothing here. The position is read at tap time, and -1 or out-of-range values are
            // ignored.
            checkBox.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < getItemCount() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            });
        }
    }
}
