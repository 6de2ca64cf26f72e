/*
 * Binds the one TextView of a province row holder to the view with id tv and releases that
 * reference later. The constructor must run before unbind, and unbind may run only once.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

/**
 * Fills ProvinceHolder.textView from the row view and clears it again in unbind.
 */
public class ProvinceAdapter$ProvinceHolder_ViewBinding implements Unbinder {
    public ProvinceAdapter.ProvinceHolder target;

    @UiThread
    public ProvinceAdapter$ProvinceHolder_ViewBinding(ProvinceAdapter.ProvinceHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProvinceAdapter.ProvinceHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding object can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
