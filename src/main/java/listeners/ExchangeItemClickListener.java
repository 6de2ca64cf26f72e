/*
 * Maps a tap on a prize-record row to its adapter index and hands that index to the exchange
 * screen.
 */
package listeners;

import android.view.View;

import lemi.top.babybooks.adapter.PrizeRecordAdapter;
import lemi.top.babybooks.mvp.ui.ExchangeActivity;

public class ExchangeItemClickListener implements PrizeRecordAdapter.OnRecordItemClickListener {

    private final ExchangeActivity activity;

    public ExchangeItemClickListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordClick(View view) {
        final int position = activity.recyclerView.getChildAdapterPosition(view);
        // getChildAdapterPosition gives -1 for a view with no adapter position, so the range check
        // skips such taps; mPos is set before dealClick runs.
        if (position >= 0 && position < activity.prizeAdapter.getItemCount()) {
            activity.mPos = position;
            activity.dealClick();
        }
    }
}
