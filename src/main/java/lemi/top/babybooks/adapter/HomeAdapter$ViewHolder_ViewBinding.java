/*
 * Looks up the cover image, title, play count and story count views of a home story-set row by
 * resource id and stores them in the given holder; unbind clears those fields again. Each lookup
 * fails if its id or widget type does not match the layout, and unbind works only once.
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

public class HomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; nulled by unbind so that a second unbind throws.
   */
  public HomeAdapter.ViewHolder target;

  @UiThread
  public HomeAdapter$ViewHolder_ViewBinding(HomeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
    target.hearNum = Utils.findRequiredViewAsType(source, R.id.hear_num, "field 'hearNum'", TextView.class);
    target.storyNum = Utils.findRequiredViewAsType(source, R.id.story_num, "field 'storyNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.ViewHolder target = this.target;
    // Repeated unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.setName = null;
    target.hearNum = null;
    target.storyNum = null;
  }
}
