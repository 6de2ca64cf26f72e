/*
 * Lists StoryRecord entries, showing each record's rounded cover, title, story name and how long
 * it was listened to. Row taps are reported by adapter position to an OnItemClickListener. The
 * list passed in is stored by reference and read by position on every bind, so the caller's later
 * changes show once the rows are rebound.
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

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.StoryRecord;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    public List<StoryRecord> recordList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public RecordAdapter(Context context, List<StoryRecord> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return recordList == null ? 0 : recordList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoryRecord record = recordList.get(position);
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, record.getPath(), 15);
        holder.setName.setText(record.getTitle());
        holder.storyName.setText(record.getStory_name());
        // The formatted play_duration fills the %s slot after a fixed 听到 prefix.
        holder.recordTime.setText(String.format("听到%s",  FormatUtils.formatDuration(record.getPlay_duration())));
        // The listener is replaced on every bind and reads the position at tap time through
        // getAdapterPosition, because a position captured at bind time goes stale after inserts or
        // removals. NO_POSITION (-1), an index past the list end, and any tap before a listener is
        // set are all dropped.
        holder.itemView.setOnClickListener(v->{
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < recordList.size() && onItemClickListener != null) {
                onItemClickListener.onItemClick(pos);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_record_view, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.set_name)
        public TextView setName;
        @BindView(R.id.story_name)
        public TextView storyName;
        @BindView(R.id.record_time)
        public TextView recordTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
