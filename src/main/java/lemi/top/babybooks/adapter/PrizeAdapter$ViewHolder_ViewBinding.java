/*
 * Connects a prize row holder to its row view, filling the image, name, count and price fields
 * from it, and clears all four on unbind.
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

public class PrizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PrizeAdapter.ViewHolder target;

  @UiThread
  public PrizeAdapter$ViewHolder_ViewBinding(PrizeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or has a view of another type there, so
    // the layout item_prize_view must define img, name, num and price.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than run twice.
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.num = null;
    target.price = null;
  }
}
