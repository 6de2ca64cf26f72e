/*
 * Binds UpgradeActivity's version and feature texts and its cancel and ok buttons. Both button
 * clicks go to onUpgrade, which tells them apart by id. The binding keeps the two clickable views
 * so unbind can detach their listeners, and unbind works once per binding.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  public UpgradeActivity target;

  public View cancelView;

  public View okView;

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.feature, "field 'content'", TextView.class);
    // A missing cancel id, or a view that is not an ImageView, throws here with the field name in
    // the message instead of failing later.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onUpgrade'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'start' and method 'onUpgrade'");
    target.start = Utils.castView(view, R.id.ok, "field 'start'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgrade(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeActivity target = this.target;
    // target is cleared by the first unbind, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.content = null;
    target.cancel = null;
    target.start = null;

    // Removing the listeners drops their captured reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
