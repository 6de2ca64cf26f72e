/*
 * Lists prizes with image, name, price and exchange count. Every row view gets one shared click
 * handler created with this adapter, and OnPrizeItemClickListener passes on the clicked View
 * rather than a position.
 */
package lemi.top.babybooks.adapter;

import app.view.PrizeClickListener;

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
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Prize;

public class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.ViewHolder> {

    public List<Prize> prizeList;
    public OnPrizeItemClickListener onItemClickListener;
    public Context context;

    public PrizeAdapter(Context context, List<Prize> prizeList) {
        this.context = context;
        this.prizeList = prizeList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder is then never called, so it needs no
        // null check of its own.
        return prizeList == null ? 0 : prizeList.size();
    }

    public void setOnItemClickListener(OnPrizeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Prize prize = prizeList.get(position);
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, prize.getPath(), 12);
        holder.name.setText(prize.getName());
        // Formats numbers with a fixed locale so the digits do not change with the device
        // language.
        holder.price.setText(String.format(Locale.CHINA, "%d积分", prize.getPrice()));
        holder.num.setText(String.format(Locale.CHINA, "%d人兑换", prize.getSale_num()));
    }

    @Override
    public long getItemId(int position) {
        // Each item id equals its position, so ids move when items are inserted or removed.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prize_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.num)
        public TextView num;
        @BindView(R.id.price)
        public TextView price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once when the holder is built, not on each bind, so every
            // holder shares one instance.
            itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set before any ViewHolder can
     * read it.
     */
    public View.OnClickListener onClickListener = new PrizeClickListener(this);

    public interface OnPrizeItemClickListener {
        void onPrizeClick(View view);
    }
}
