/*
 * Lists minute values from the integer array resource R.array.time_minute, one row each, and
 * reports row taps by position to an OnItemClickListener. The array is loaded once in the
 * constructor, and its order fixes the positions the listener receives.
 */
package lemi.top.babybooks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import lemi.top.babybooks.R;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    public int[] minutes;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public TimeAdapter(Context context) {
        this.context = context;
        minutes = context.getResources().getIntArray(R.array.time_minute);
    }

    @Override
    public int getItemCount() {
        return minutes == null ? 0 : minutes.length;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
        // 0 minutes means no timer
        if (minutes[position] == 0) {
            holder.textView.setText("不定时");
        } else {
            // A value of 30 shows as 30分钟; Locale.CHINA keeps the digit formatting the same
            // whatever the device locale.
            holder.textView.setText(String.format(Locale.CHINA,"%d分钟", minutes[position]));
        }
        // Each bind installs a fresh listener. The tap-time position is checked against
        // NO_POSITION (-1) and minutes.length before the callback, which receives the index, not
        // the minute value.
        holder.itemView.setOnClickListener(v->{
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < minutes.length && onItemClickListener != null) {
                onItemClickListener.onItemClick(pos);
            }
        });
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the item_time_view layout, the same row layout ProvinceAdapter inflates.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_time_view, parent, false);
        return new TimeHolder(itemView);
    }


    public class TimeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        public TextView textView;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
