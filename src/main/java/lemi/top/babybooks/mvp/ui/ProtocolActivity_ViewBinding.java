/*
 * Binds a ProtocolActivity to its layout. The web view container and the title text are looked up
 * as required views and stored on the activity. The back view gets a debounced listener that calls
 * onBackClick. unbind clears those fields, detaches the listener and nulls target, so a second
 * call throws.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
  public ProtocolActivity target;

  public View backView;

  @UiThread
  public ProtocolActivity_ViewBinding(ProtocolActivity target) {
    // The lookup root defaults to the window's decor view, which requires the activity's content
    // view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
    this.target = target;

    target.webViewLayout = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewLayout'", FrameLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewLayout = null;
    target.textViewTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
