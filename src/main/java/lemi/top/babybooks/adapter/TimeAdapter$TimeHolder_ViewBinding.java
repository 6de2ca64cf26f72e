/*
 * Binds the single tv TextView of a timer-option row into TimeAdapter.TimeHolder and clears it
 * again in unbind, which may run only once.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class TimeAdapter$TimeHolder_ViewBinding implements Unbinder {
    public TimeAdapter.TimeHolder target;

    @UiThread
    public TimeAdapter$TimeHolder_ViewBinding(TimeAdapter.TimeHolder target, View source) {
        this.target = target;

        // Throws if the row layout has no tv view or that view is not a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeAdapter.TimeHolder target = this.target;
        // Reusing a cleared binding throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
