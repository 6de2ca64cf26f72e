/*
 * Forwards an item click to the adapter's onItemClickListener, read at click time, so later
 * assignments apply; a null listener ignores it.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.DurationAdapter;

public class DurationClickListener implements View.OnClickListener {

    public final DurationAdapter adapter;

    public DurationClickListener(DurationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onClick(v);
        }
    }
}
