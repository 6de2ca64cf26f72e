/*
 * Connects DownloadChooseActivity to its layout: it looks up springView, recyclerView and
 * check_all and stores them in the activity's fields, then sends clicks on back, ok and check_all
 * to the activity's onClick through debouncing listeners. The constructor has to run before the
 * activity touches these fields. unbind reverses every step, and a second call fails.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class DownloadChooseActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  /**
   * Set to null by unbind, so null means the bindings are already cleared.
   */
  public DownloadChooseActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  public View checkAllView;
  public View backView;
  public View okView;

  @UiThread
  public DownloadChooseActivity_ViewBinding(DownloadChooseActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadChooseActivity_ViewBinding(final DownloadChooseActivity target, View source) {
    // The base class binds its own views first.
    super(target, source);

    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes this fail with an error that names the
    // field.
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // check_all is both a field and a click source, so the error text names both.
    view = Utils.findRequiredView(source, R.id.check_all, "field 'checkAll' and method 'onClick'");
    target.checkAll = Utils.castView(view, R.id.check_all, "field 'checkAll'", ImageView.class);
    checkAllView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so one tap
    // cannot call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadChooseActivity target = this.target;
    // Prevents a second unbind from clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.springView = null;
    target.recyclerView = null;
    target.checkAll = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;

    // The base class is unbound last, the reverse of the order in the constructor.
    super.unbind();
  }
}
