/*
 * Shows a row of images from an array of drawable resource ids, one row per entry, in array order.
 * Each holder gives its row view a single shared click handler, a HomeScoreClickListener built
 * with this adapter. Because it is built with this adapter, that handler can reach the listener
 * set through setOnItemClickListener. Callbacks receive the clicked View, not a position.
 */
package lemi.top.babybooks.adapter;

import app.view.HomeScoreClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lemi.top.babybooks.R;

public class HomeScoreAdapter extends RecyclerView.Adapter<HomeScoreAdapter.ViewHolder> {

    /**
     * Drawable resource ids; must be non-null because getItemCount reads its length directly.
     */
    public int[] scoreRes;

    public HomeScoreAdapter(Context context, int[] scoreRes) {
        this.context = context;
        this.scoreRes = scoreRes;
    }


    @Override
    public int getItemCount() {
        return scoreRes.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
            // The shared handler is a field initializer of the adapter, so it already exists when
            // holders are created.
            itemView.setOnClickListener(onClickListener);
        }

        @BindView(R.id.img)
        public ImageView imageView;

    }


    /**
     * Set through setOnItemClickListener; null until then.
     */
    public OnScoreClickListener onItemClickListener;


    public interface OnScoreClickListener {
        void onScoreClick(View view);
    }

    /**
     * One instance serves every row and receives this adapter; which row was tapped has to be read
     * from the View passed to it.
     */
    public View.OnClickListener onClickListener = new HomeScoreClickListener(this);

    public void setOnItemClickListener(OnScoreClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: scoreRes of length 3 gives three rows, and position 1 shows scoreRes[1].
        holder.imageView.setImageResource(scoreRes[position]);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_score_view, parent, false));
    }

    public Context context;
}
