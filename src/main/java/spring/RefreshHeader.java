package spring;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tiger.spring.widget.SpringView;

/**
 * Pull-to-refresh header shown above the list while it is pulled down.
 */
public class RefreshHeader extends TextView implements SpringView.DragHander {

    public RefreshHeader(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }
}
