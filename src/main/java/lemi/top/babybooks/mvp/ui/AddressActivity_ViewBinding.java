/*
 * Binds AddressActivity's views in ButterKnife style. It looks up the name, phone, province and
 * address views by id in the source view, stores them in the activity's fields, and routes clicks
 * on province, back and ok to onClick. unbind clears those fields and listeners.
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

public class AddressActivity_ViewBinding implements Unbinder {
  public AddressActivity target;

  public View viewProvince;

  public View viewBack;

  public View viewOk;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    // Binding against the window's decor view means the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.name, "field 'editTextName'", EditText.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'editTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.province, "field 'textViewProvince' and method 'onClick'");
    target.textViewProvince = Utils.castView(view, R.id.province, "field 'textViewProvince'", TextView.class);
    // The raw view is kept so unbind can remove its listener later.
    viewProvince = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editTextAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'editTextAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    viewOk = view;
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
    AddressActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextName = null;
    target.editTextPhone = null;
    target.textViewProvince = null;
    target.editTextAddress = null;

    // Removing the listeners drops their references to the activity.
    viewProvince.setOnClickListener(null);
    viewProvince = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
