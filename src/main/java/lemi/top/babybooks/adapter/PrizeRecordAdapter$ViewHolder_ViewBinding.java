/*
 * Connects a prize-record row holder to its row view, filling the image, name, time and status
 * fields from it, and clears all four again when unbind is called.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class PrizeRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PrizeRecordAdapter.ViewHolder target;

  @UiThread
  public PrizeRecordAdapter$ViewHolder_ViewBinding(PrizeRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if item_prize_record_view lacks the id or holds a view of another type
    // there, so layout and holder must match.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'textViewStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first means a second unbind fails at the null check above.
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.time = null;
    target.textViewStatus = null;
  }
}
