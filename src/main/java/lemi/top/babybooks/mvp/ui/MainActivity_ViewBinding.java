/*
 * Binds MainActivity's header FrameLayout and RecyclerView and sends clicks on favor, setting and
 * download to onClick. This happens after the superclass binding has bound the base activity's
 * views. unbind clears this class's fields and listeners first and then calls super.unbind, the
 * reverse of the constructor's order. A second unbind throws IllegalStateException.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class MainActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  public MainActivity target;

  public View view7f090074;

  public View view7f090116;

  public View view7f090065;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base activity's views are bound before this class's own views.
    super(target, source);

    this.target = target;

    View view;
    target.frameLayoutTop = Utils.findRequiredViewAsType(source, R.id.top_fl, "field 'frameLayoutTop'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Each click view is kept in a field only so unbind can detach its listener. All three share
    // one debounced handler.
    view = Utils.findRequiredView(source, R.id.favor, "method 'onClick'");
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'onClick'");
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutTop = null;
    target.recyclerView = null;

    view7f090074.setOnClickListener(null);
    view7f090074 = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;

    // The parent's bindings are cleared last, after this class has released its own references.
    super.unbind();
  }
}
