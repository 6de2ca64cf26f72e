/*
 * Fills the single text field of a label row holder by resource id and clears it on unbind, which
 * may be done once.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class LabelAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind so a repeat call throws.
   */
  public LabelAdapter.ViewHolder target;

  @UiThread
  public LabelAdapter$ViewHolder_ViewBinding(LabelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its field is cleared.
    this.target = null;

    target.textView = null;
  }
}
