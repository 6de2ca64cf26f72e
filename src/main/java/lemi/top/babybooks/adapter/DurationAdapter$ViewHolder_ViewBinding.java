/*
 * Attaches a play-time row's three text views to its holder by ID, throwing when one is missing or
 * not a TextView, and detaches them in unbind.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class DurationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DurationAdapter.ViewHolder target;

  @UiThread
  public DurationAdapter$ViewHolder_ViewBinding(DurationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // Field and ID names differ here: duration reads R.id.name and num reads R.id.score, matching
    // the holder's annotations.
    target.duration = Utils.findRequiredViewAsType(source, R.id.name, "field 'duration'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.score, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DurationAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice by throwing once target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.duration = null;
    target.num = null;
  }
}
