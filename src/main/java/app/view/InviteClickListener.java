/*
 * Routes a click to onInviteClick of the adapter's onItemClickListener, read at click time; a null
 * listener ignores it.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.InviteAdapter;

public class InviteClickListener implements View.OnClickListener {

    public final InviteAdapter adapter;

    public InviteClickListener(InviteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onInviteClick(v);
        }
    }
}
