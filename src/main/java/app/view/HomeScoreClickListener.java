/*
 * Routes a click to onScoreClick of the adapter's onItemClickListener, read at click time; the
 * click is dropped when no listener is set.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.HomeScoreAdapter;

public class HomeScoreClickListener implements View.OnClickListener {

    public final HomeScoreAdapter adapter;

    public HomeScoreClickListener(HomeScoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onScoreClick(v);
        }
    }
}
