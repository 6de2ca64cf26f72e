/*
 * Routes a click to onRecordClick of the adapter's onItemClickListener, read at click time; when
 * no listener is set, the click is simply dropped.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.PrizeRecordAdapter;

public class PrizeRecordClickListener implements View.OnClickListener {

    public final PrizeRecordAdapter adapter;

    public PrizeRecordClickListener(PrizeRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onRecordClick(v);
        }
    }
}
