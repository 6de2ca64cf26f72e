/*
 * Routes a click to onProvinceClick of the adapter's onItemClickListener, read at click time; a
 * null listener ignores the click.
 */
package app.view;

import android.view.View;

import lemi.top.babybooks.adapter.ProvinceAdapter;

public class ProvinceClickListener implements View.OnClickListener {

    public final ProvinceAdapter adapter;

    public ProvinceClickListener(ProvinceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onProvinceClick(v);
        }
    }
}
