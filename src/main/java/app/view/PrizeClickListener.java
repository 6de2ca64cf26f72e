/*
 * Routes a click to onPrizeClick of the adapter's onItemClickListener, read at click time; a null
 * listener ignores it.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.PrizeAdapter;

public class PrizeClickListener implements View.OnClickListener {

    public final PrizeAdapter adapter;

    public PrizeClickListener(PrizeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onPrizeClick(v);
        }
    }
}
