/*
 * Binds and clears the three views of the download-set fragment. The constructor looks up each
 * view by id in the inflated layout and stores it in the fragment's field, and unbind sets those
 * fields back to null. ButterKnife's findRequiredViewAsType throws when a view is missing or has
 * another type, and the field name appears in the message.
 */
package lemi.top.babybooks.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.R;

public class DownloadSetFragment_ViewBinding implements Unbinder {
    public DownloadSetFragment target;

    @UiThread
    public DownloadSetFragment_ViewBinding(DownloadSetFragment target, View source) {
        this.target = target;

        target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadSetFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.springView = null;
        target.recyclerView = null;
        target.noData = null;
    }
}
