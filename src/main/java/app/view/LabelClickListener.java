/*
 * Routes a click to onLabelClick of the adapter's onItemClickListener, read at click time; a null
 * listener ignores it.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.LabelAdapter;

public class LabelClickListener implements View.OnClickListener {

    public final LabelAdapter adapter;

    public LabelClickListener(LabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onLabelClick(v);
        }
    }
}
