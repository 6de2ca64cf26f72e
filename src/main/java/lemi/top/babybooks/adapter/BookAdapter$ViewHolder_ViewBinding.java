/*
 * Wires a book row's holder to its views: the constructor looks up four views by ID in the
 * inflated item and stores them on the holder, failing with an exception that names the field if
 * one is missing or of the wrong type. unbind releases them, and may run only once.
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

public class BookAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BookAdapter.ViewHolder target;

  @UiThread
  public BookAdapter$ViewHolder_ViewBinding(BookAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookAdapter.ViewHolder target = this.target;
    // Unbinding is one-shot; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields drops its references to the row's views.
    target.imageView = null;
    target.name = null;
    target.num = null;
    target.price = null;
  }
}
