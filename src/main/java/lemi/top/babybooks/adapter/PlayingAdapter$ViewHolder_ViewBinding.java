/*
 * Connects a playing-list row holder to its row view, filling the title, cover and delete-button
 * fields from it, and clears all three on unbind so the holder keeps no view references.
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

public class PlayingAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PlayingAdapter.ViewHolder target;

  @UiThread
  public PlayingAdapter$ViewHolder_ViewBinding(PlayingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the named type, so the row
    // layout must provide tv, img and del with these types.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.imageViewDel = Utils.findRequiredViewAsType(source, R.id.del, "field 'imageViewDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind call fails at the null check above.
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.imageViewDel = null;
  }
}
