package spring;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tiger.spring.widget.SpringView;

/**
 * Load-more footer shown below the list while it is pulled up. The screens set whether more pages
 * remain; SpringView asks canLoadMore before calling onLoadmore.
 */
public class DefaultFooter extends TextView implements SpringView.DragHander {
    private boolean hasMore = true;

    public DefaultFooter(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setHasMore(true);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        setText(hasMore ? "上拉加载更多" : "没有更多了");
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }
}
