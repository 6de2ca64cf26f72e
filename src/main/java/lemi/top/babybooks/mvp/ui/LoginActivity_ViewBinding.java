/*
 * Binds a LoginActivity's views and click handlers with ButterKnife. The constructor looks up five
 * views by id and stores them in the activity's fields. It then attaches debouncing click
 * listeners to four views, and every one of them calls onLogin. The four view fields exist only so
 * that unbind can detach those listeners later. Build the binding on the UI thread after the
 * layout is set. Call unbind at most once, because a second call throws.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.widget.BgScrollView;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View view7f090114;

  public View view7f090027;

  public View view7f0900a5;

  public View view7f0900a6;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.textViewPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy_service, "field 'textViewPrivacy'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'editCode'", EditText.class);
    // send_code is both a field and a click target, so the raw view is fetched once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onLogin'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view7f090114 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, so a quick double tap calls onLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogin(clicked);
      }
    });
    target.bgView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'bgView'", BgScrollView.class);
    // back, login_phone and login_wx get no field. They only route to onLogin, which receives the
    // clicked view and so serves all four views with one handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onLogin'");
    view7f090027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogin(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone, "method 'onLogin'");
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogin(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onLogin'");
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogin(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is read and nulled first, so a repeated unbind fails here and the binding stops
    // holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewPrivacy = null;
    target.editPhone = null;
    target.editCode = null;
    target.sendCode = null;
    target.bgView = null;

    // The anonymous listeners capture target, so detaching them releases the activity from these
    // views.
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f090027.setOnClickListener(null);
    view7f090027 = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
  }
}
