/*
 * Finds the version TextView for SplashActivity and clears it again in unbind, which throws if it
 * is called twice. The one-argument constructor uses the window's decor view as the root to
 * search.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Throws if the version view is missing or isn't a TextView.
        target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'textViewVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.textViewVersion = null;
    }
}
