/*
 * Lists play-time records, each showing a date, the minutes played and the points earned. The
 * ViewHolder binds three text views and gives every row the adapter's one shared click listener.
 * onBindViewHolder turns each raw record into display text.
 */
package lemi.top.babybooks.adapter;

import app.view.DurationClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Duration;

public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.ViewHolder> {

    /**
     * Built with this adapter and reused for every row view.
     */
    public View.OnClickListener onClickListener = new DurationClickListener(this);
    public DurationItemClickListener onItemClickListener;
    public Context context;
    public List<Duration> durationList;

    public DurationAdapter(Context context, List<Duration> durationList) {
        this.context = context;
        this.durationList = durationList;
    }

    @Override
    public int getItemCount() {
        return durationList == null ? 0 : durationList.size();
    }

    public void setOnItemClickListener(DurationItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Duration duration = durationList.get(position);

        // The time view is written only when the date is non-empty. The regex drops the first four
        // digits and labels the next two pairs as month and day, so 12345678 becomes 56月78日; text
        // that does not match is left as it is.
        if (!TextUtils.isEmpty(duration.getDate()))
            holder.time.setText(duration.getDate().replaceAll("\\d{4}(\\d{2})(\\d{2})", "$1月$2日"));

        // Integer division by 60 rounds down, so 150 becomes 播放2分钟.
        holder.duration.setText(String.format(Locale.CHINA, "播放%d分钟", (duration.getDuration()) / 60));
        // An integral of 10 shows as +10积分.
        holder.num.setText(String.format(Locale.CHINA, "+%d积分", (duration.getIntegral())));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_time_view, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //定义所需要绑定的控件
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.name)
        public TextView duration;
        @BindView(R.id.score)
        public TextView num;

        //itemView的构造方法
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //初始化butterknife
            ButterKnife.bind(this, itemView);
            //给item添加点击事件
            itemView.setOnClickListener(onClickListener);

        }
    }

    //定义点击接口
    public interface DurationItemClickListener {
        void onClick(View view);

    }
}
