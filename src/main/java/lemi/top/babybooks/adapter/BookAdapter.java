/*
 * Feeds a list of Book objects to a RecyclerView. onCreateViewHolder inflates item_book_view, and
 * the inner ViewHolder binds its views and attaches the adapter's single shared click listener.
 * onBindViewHolder then fills the cover, title, price and sales count for each position. The list
 * is kept by reference, so the item count follows whatever the caller puts in it.
 */
package lemi.top.babybooks.adapter;

import app.view.BookClickListener;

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
import lemi.top.babybooks.bean.Book;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    /**
     * One listener instance, built with this adapter, is shared by every row view the ViewHolder
     * constructor sets up.
     */
    public View.OnClickListener onClickListener = new BookClickListener(this);
    //条目点击监听接口
    public BookItemClickListener onItemClickListener;
    public Context context;
    public List<Book> bookList;

    public BookAdapter(Context context, List<Book> bookList) {
        this.context = context;
        this.bookList = bookList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never asked for a position in
        // it.
        return bookList == null ? 0 : bookList.size();
    }

    //设置监听接口的方法
    public void setOnItemClickListener(BookItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only positions below getItemCount reach here, so the list is non-null at this point.
        Book book = bookList.get(position);

        // Books without a cover URL load null too, which clears the image a recycled view last
        // showed.
        ImageLoader.getInstance().loadRoundedUrl(holder.imageView, book.getPict_url(), 15);
        holder.name.setText(book.getTitle());
        // The price is inserted with %s, so it appears exactly as the value prints, e.g. 12.5
        // shows as ¥12.5.
        holder.price.setText(String.format("¥%s", book.getZk_final_price()));
        // Locale.CHINA fixes the digit formatting; a volume of 300 reads as 300人购买.
        holder.num.setText(String.format(Locale.CHINA, "%d人购买", book.getVolume()));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_view, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted or removed above
        // it.
        return position;
    }

    /**
     * Non-static, so its constructor can read the adapter's onClickListener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //定义所需要绑定的控件
        @BindView(R.id.img)
        public ImageView imageView;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.num)
        public TextView num;
        @BindView(R.id.price)
        public TextView price;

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
    public interface BookItemClickListener {
        void onClick(View view);

    }
}
