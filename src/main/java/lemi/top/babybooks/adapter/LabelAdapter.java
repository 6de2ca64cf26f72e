/*
 * Shows a row of label chips whose first entry is a fixed "全部" (all) chip, followed by one chip
 * per label. Row positions are shifted by one relative to labelList. Every chip shares one
 * LabelClickListener built with this adapter, which receives the tapped View. Because the first
 * row never reads the list, the adapter shows just the "all" chip when labelList is null or empty.
 */
package lemi.top.babybooks.adapter;

import app.view.LabelClickListener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Label;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {


    /**
     * Held by reference; may be null, in which case only the "all" chip is shown.
     */
    public List<Label> labelList;


    public LabelAdapter(Context context, List<Label> labelList) {
        this.context = context;
        this.labelList = labelList;
    }


    @Override
    public int getItemCount() {
        // The extra row is the leading "all" chip. Example: three labels give four rows.
        return (labelList == null ? 0 : labelList.size()) + 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
            // The same handler instance is shared by all rows and is already set before the first
            // holder is created.
            itemView.setOnClickListener(onClickListener);
        }

        @BindView(R.id.tv)
        public TextView textView;

    }

    public interface OnLabelClickListener {
        void onLabelClick(View view);
    }


    public OnLabelClickListener onItemClickListener;

    public View.OnClickListener onClickListener = new LabelClickListener(this);

    public void setOnItemClickListener(OnLabelClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Row 0 is the "all" chip with its highlighted background and white text.
        if (position == 0) {
            holder.textView.setBackgroundResource(R.drawable.label_home_all_bg);
            holder.textView.setText("全部");
            holder.textView.setTextColor(Color.WHITE);
        } else {
            // Background and colour are reset because a recycled holder that last showed row 0
            // would otherwise keep its styling.
            holder.textView.setBackgroundResource(0);
            holder.textView.setTextColor(0xff797979);
            // List index is position minus one. Example: position 2 shows labelList.get(1).
            holder.textView.setText(labelList.get(position - 1).getName());
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView attaches the inflated chip itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_label_view, parent, false));
    }


    public Context context;

}
