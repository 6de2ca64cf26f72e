/*
 * Connects VipActivity's bound fields and click handler to its layout: the constructor looks up
 * recyclerView, radioGroup and frameLayout by id, and routes back and member clicks through
 * debouncing listeners to target.onClick. unbind undoes this by clearing the fields and listeners.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity target;

  public View view7f090027;

  public View view7f0900a9;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or has the wrong type, instead of leaving a
    // null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.payWay, "field 'radioGroup'", RadioGroup.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    // The clicked views are kept so unbind can remove their listeners.
    view7f090027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member, "method 'onClick'");
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.radioGroup = null;
    target.frameLayout = null;

    view7f090027.setOnClickListener(null);
    view7f090027 = null;
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
  }
}
