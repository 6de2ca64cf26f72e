/*
 * Binds CodeActivity's code field and routes both the back and ok buttons to the single onLogin
 * handler, which tells them apart by view id. When only the activity is given, views are looked up
 * from its decor view. unbind clears the field and both listeners, and a second call throws
 * because target is already null.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class CodeActivity_ViewBinding implements Unbinder {
  public CodeActivity target;

  /**
   * Keeps the back view so unbind can detach its listener.
   */
  public View view2131296295;

  /**
   * Keeps the ok view so unbind can detach its listener.
   */
  public View view2131296449;

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeActivity_ViewBinding(final CodeActivity target, View source) {
    this.target = target;

    View view;
    target.editCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onLogin'");
    view2131296295 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on ok does not send two
    // inviteCode requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onLogin'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCode = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the unbound activity.
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}
