/*
 * Lists invited users with an avatar, user name and points earned. Every row shares one
 * InviteClickListener built with this adapter, and that listener receives the tapped View rather
 * than a position. The listener registered through setOnItemClickListener is stored on the
 * adapter. getItemId maps each row id to its position.
 */
package lemi.top.babybooks.adapter;

import app.view.InviteClickListener;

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

import java.util.List;
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.User;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.ViewHolder> {

    /**
     * Held by reference; a null list gives zero rows.
     */
    public List<User> userList;

    public InviteAdapter(Context context, List<User> userList) {
        this.context = context;
        this.userList = userList;
    }


    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
            // All rows share the single handler created with this adapter, which exists before any
            // holder is made.
            itemView.setOnClickListener(onClickListener);
        }

        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.score)
        public TextView num;
    }


    /**
     * Null until setOnItemClickListener is called.
     */
    public OnInviteClickListener onItemClickListener;


    public interface OnInviteClickListener {
        void onInviteClick(View view);
    }

    public View.OnClickListener onClickListener = new InviteClickListener(this);

    public void setOnItemClickListener(OnInviteClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = userList.get(position);
        // A null or empty avatar string shows the default image directly; otherwise the URL is
        // loaded cropped to a circle, with the same default image shown if loading fails.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().loadCircleUrlWithError(holder.imageView, user.getAvatar(), R.drawable.story_default_error);
        } else {
            ImageLoader.getInstance().loadResource(holder.imageView, R.drawable.story_default_error);
        }
        holder.name.setText(user.getUsername());
        // Example: a user with 20 points shows "+20积分".
        holder.num.setText(String.format(Locale.CHINA, "+%d积分", user.getIntegral()));
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_view, parent, false));
    }

    public Context context;

    @Override
    public long getItemId(int position) {
        // The id equals the row index, so ids follow positions and change when rows shift.
        return position;
    }
}
