/*
 * Span sizes for the home grid: the first two positions fill the whole row and every later item
 * takes one span.
 */
package app.view;

import androidx.recyclerview.widget.GridLayoutManager;

import lemi.top.babybooks.adapter.MainHomeAdapter;

public class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MainHomeAdapter adapter;
    public final GridLayoutManager manager;

    public HomeSpanSizeLookup(MainHomeAdapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    // The first two items take the full row width
    @Override
    public int getSpanSize(int position) {
        // With a span count of 3, positions 0 and 1 each return 3 and fill a row alone, and from
        // position 2 on each item returns 1, giving three items per row.
        return position < 2 ? manager.getSpanCount() : 1;
    }
}
