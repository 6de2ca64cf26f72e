/*
 * Binds FirstInActivity's views and click handlers for ButterKnife. The constructor looks up five
 * views by id and stores them in the activity's fields. It then sends clicks on go_login and
 * go_main through a debouncing listener to the activity's onClick. unbind undoes both steps and
 * may run only once per binding, since a second call finds target already cleared and throws.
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
import lemi.top.babybooks.widget.BgScrollView;

public class FirstInActivity_ViewBinding implements Unbinder {
  public FirstInActivity target;

  public View goLoginView;

  public View goMainView;

  @UiThread
  public FirstInActivity_ViewBinding(FirstInActivity activity) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view tree
    // can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FirstInActivity_ViewBinding(final FirstInActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the description
    // string names the field in that error.
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'textViewVersion'", TextView.class);
    target.imageViewPeople = Utils.findRequiredViewAsType(source, R.id.people, "field 'imageViewPeople'", ImageView.class);
    target.imageViewLight = Utils.findRequiredViewAsType(source, R.id.light, "field 'imageViewLight'", ImageView.class);
    target.bgView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'bgView'", BgScrollView.class);
    target.imageViewMoon = Utils.findRequiredViewAsType(source, R.id.moon, "field 'imageViewMoon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.go_login, "method 'onClick'");
    // Kept so unbind can later detach the listener from this view.
    goLoginView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_main, "method 'onClick'");
    goMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of
    // touching released views.
    this.target = null;

    target.textViewVersion = null;
    target.imageViewPeople = null;
    target.imageViewLight = null;
    target.bgView = null;
    target.imageViewMoon = null;

    goLoginView.setOnClickListener(null);
    goLoginView = null;
    goMainView.setOnClickListener(null);
    goMainView = null;
  }
}
