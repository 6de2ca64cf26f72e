/*
 * Fills the avatar, name and points views of an invite row holder by resource id and clears them
 * on unbind. Here the field num is bound to the view with id score. Each lookup fails if the id or
 * type does not match, and unbind may run only once.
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

public class InviteAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  public InviteAdapter.ViewHolder target;

  @UiThread
  public InviteAdapter$ViewHolder_ViewBinding(InviteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The num field is bound to the view with id score, so the names differ on purpose for the
    // layout.
    target.num = Utils.findRequiredViewAsType(source, R.id.score, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before clearing fields so the binding no longer references the holder.
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}
