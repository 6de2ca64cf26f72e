/*
 * Connects a label-row holder to its inflated row view. The constructor fills the holder's list
 * field from that view, and unbind later clears it so the holder no longer points at the view.
 */
package lemi.top.babybooks.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class MainHomeAdapter$LabelHolder_ViewBinding implements Unbinder {
  public MainHomeAdapter.LabelHolder target;

  @UiThread
  public MainHomeAdapter$LabelHolder_ViewBinding(MainHomeAdapter.LabelHolder target,
      View source) {
    this.target = target;

    // Throws if the view has no home_recycler that is a RecyclerView, so the row layout and the
    // holder must agree.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeAdapter.LabelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any second unbind call fail at the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
