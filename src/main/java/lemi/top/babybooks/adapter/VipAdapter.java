/*
 * Shows a list of Goods as VIP offer cards in a RecyclerView. onCreateViewHolder inflates one card
 * layout and ButterKnife fills the holder's fields. onBindViewHolder gives each card a rotating
 * background, the goods name, an optional description and a price with an enlarged number. Taps
 * become the adapter position and go to the listener given to setOnItemClickListener, if one is
 * set.
 */
package lemi.top.babybooks.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import lemi.top.babybooks.bean.Goods;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    public Context context;
    public List<Goods> goodsList;
    public OnItemClickListener onItemClickListener;

    public VipAdapter(Context context, List<Goods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data exists.
        return goodsList == null ? 0: goodsList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull VipAdapter.ViewHolder holder, int position) {

        Goods goods = goodsList.get(position);

        int resId = 0;

        try {
            // Cycles through three drawables by position: positions 0, 1, 2, 3 use suffixes 1, 2,
            // 3, 1. getIdentifier returns 0 when no such resource exists.
            resId = context.getResources().getIdentifier("vip_item_" + (position % 3 + 1), "drawable", context.getPackageName());
        } catch (Exception e) { }

        // Falls back to a fixed background when the lookup threw or found nothing, so every card
        // always gets some background.
        if (resId == 0) {
            resId = R.drawable.setting_phone_bg;
        }
        holder.itemView.setBackgroundResource(resId);

        holder.vipName.setText(goods.getName());
        holder.vipDesc.setText(goods.getContent());

        if (TextUtils.isEmpty(goods.getContent())) {
            holder.vipDesc.setVisibility(View.GONE);
        } else {
            holder.vipDesc.setVisibility(View.VISIBLE);
        }

        String money = String.format(Locale.CHINA, "%s 元", goods.getPrice());
        SpannableString spannableString = new SpannableString(money);
        // Enlarges every character except the last. For price 30 the text "30 元" shows "30 " at
        // 44dp, while the unit keeps the view's own size; true makes the size dip-based.
        spannableString.setSpan(new AbsoluteSizeSpan(44, true), 0, money.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        holder.price.setText(spannableString);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_view, viewGroup, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vip_name)
        public TextView vipName;
        @BindView(R.id.vip_desc)
        public TextView vipDesc;
        @BindView(R.id.price)
        public TextView price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // Ignores taps while the holder has no valid position, such as -1 during removal
                // or rebinding.
                if (position >= 0 && position < getItemCount())
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            });
        }
    }
}
