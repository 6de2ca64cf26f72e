/*
 * Lists prize exchange records with image, name, a line combining date and points spent, and for
 * records with an address a delivery status label. As in the prize list, one click handler built
 * with this adapter is shared by all rows and receives the clicked View.
 */
package lemi.top.babybooks.adapter;

import app.view.PrizeRecordClickListener;

import app.remote.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.PrizeRecord;

public class PrizeRecordAdapter extends RecyclerView.Adapter<PrizeRecordAdapter.ViewHolder> {

    public List<PrizeRecord> prizeList;
    public OnRecordItemClickListener onItemClickListener;
    public Context context;
    /**
     * Only ASCII letters are pattern letters in SimpleDateFormat, so the trailing Chinese
     * characters print as literal text after the date.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd消耗", Locale.CHINA);

    public PrizeRecordAdapter(Context context, List<PrizeRecord> prizeList) {
        this.context = context;
        this.prizeList = prizeList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return prizeList == null ? 0 : prizeList.size();
    }

    public void setOnItemClickListener(OnRecordItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        PrizeRecord prize = prizeList.get(position);
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, prize.getPath(), 12);
        holder.name.setText(prize.getName());
        // create_at is in seconds and Date needs milliseconds, so 100 becomes 100000; the long
        // literal keeps the product in long arithmetic, so large second counts cannot overflow
        // int. The integral value is appended after the formatted date.
        holder.time.setText(String.format(Locale.CHINA, "%s%d积分", formatter.format(new Date(prize.getCreate_at() * 1000L)), prize.getIntegral()));
        // Only records with an address id above 0 show a status: status 0 picks the first label,
        // otherwise an empty or null express number picks the second and a set one the third.
        if (prize.getAddress_id() > 0) {
            holder.textViewStatus.setVisibility(View.VISIBLE);
            //addressId 大于0
            if (prize.getStatus() == 0) {
                //未支付
                holder.textViewStatus.setText("未支付");
            } else {
                //已支付
                if (TextUtils.isEmpty(prize.getExpress_no())) {
                    //未发货
                    holder.textViewStatus.setText("未发货");
                } else {
                    //已发货
                    holder.textViewStatus.setText("已发货");
                }
            }
        } else {
            // Hiding the status here matters because a recycled row may still show one from a
            // record that had an address.
            holder.textViewStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Each item id is just the position, so it is not tied to a particular record.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prize_record_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.status)
        public TextView textViewStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Attached once per holder instead of on every bind, so every holder shares one
            // listener instance.
            itemView.setOnClickListener(onClickListener);
        }
    }

    public View.OnClickListener onClickListener = new PrizeRecordClickListener(this);

    public interface OnRecordItemClickListener {
        void onRecordClick(View view);
    }
}
