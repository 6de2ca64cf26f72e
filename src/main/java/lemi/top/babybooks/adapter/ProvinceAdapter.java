/*
 * Shows the string array resource R.array.province as a RecyclerView list, one TextView row per
 * entry, and forwards row taps to a ProvinceClickListener. The array is read once in the
 * constructor. Each holder attaches the adapter's single shared onClickListener, which passes the
 * tapped row view, not a position, to whatever listener is set at tap time.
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

import lemi.top.babybooks.R;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceHolder> {
    public String[] provinces;
    public Context context;
    public ProvinceClickListener onItemClickListener;
    /**
     * Looks up onItemClickListener on each tap, so a listener set after holders exist still
     * receives clicks; with none set, taps are ignored.
     */
    public View.OnClickListener onClickListener = v -> {
        if (onItemClickListener != null) {
            onItemClickListener.onProvinceClick(v);
        }
    };

    public ProvinceAdapter(Context context) {
        this.context = context;
        provinces = context.getResources().getStringArray(R.array.province);
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.length;
    }


    public void setOnItemClickListener(ProvinceClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceHolder holder, int position) {
        holder.textView.setText(provinces[position]);
    }

    @NonNull
    @Override
    public ProvinceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the item_time_view layout, the same row layout TimeAdapter inflates.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_time_view, parent, false);
        return new ProvinceHolder(itemView);
    }


    public class ProvinceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        public TextView textView;

        public ProvinceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener receives only the row view, not its adapter position.
            itemView.setOnClickListener(onClickListener);
        }
    }

    public interface ProvinceClickListener {
        void onProvinceClick(View view);
    }
}
