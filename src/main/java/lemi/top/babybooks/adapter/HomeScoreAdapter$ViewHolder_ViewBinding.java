/*
 * Fills the single image field of a home score row holder from its row view by resource id and
 * clears it on unbind, which is allowed once.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class HomeScoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind so a second call can be detected.
   */
  public HomeScoreAdapter.ViewHolder target;

  @UiThread
  public HomeScoreAdapter$ViewHolder_ViewBinding(HomeScoreAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeScoreAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
