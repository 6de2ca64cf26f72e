/*
 * Binds NickActivity's name EditText and sends clicks on back and ok to its onClick, after the
 * superclass binding has run. unbind detaches both listeners, clears the field, then calls
 * super.unbind. Calling unbind twice throws IllegalStateException.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class NickActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  public NickActivity target;

  public View view7f090027;

  public View view7f0900c1;

  @UiThread
  public NickActivity_ViewBinding(NickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickActivity_ViewBinding(final NickActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.name, "field 'editName'", EditText.class);
    // back and ok share one debounced handler, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f090027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NickActivity target = this.target;
    // target is nulled before the field cleanup, so the binding no longer holds the activity even
    // if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;

    view7f090027.setOnClickListener(null);
    view7f090027 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;

    super.unbind();
  }
}
