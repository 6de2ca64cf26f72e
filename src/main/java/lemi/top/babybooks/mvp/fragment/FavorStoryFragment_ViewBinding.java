/*
 * Fills the fragment's three view fields with views looked up by id in the inflated layout, and
 * clears them in unbind. Each lookup is required, so a missing or wrongly typed view fails during
 * binding. unbind may run once: it nulls its own target first, so a second call throws
 * IllegalStateException.
 */
package lemi.top.babybooks.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.R;

public class FavorStoryFragment_ViewBinding implements Unbinder {
  public FavorStoryFragment target;

  @UiThread
  public FavorStoryFragment_ViewBinding(FavorStoryFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when this id is missing from the
    // layout.
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorStoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.springView = null;
    target.recyclerView = null;
    target.noData = null;
  }
}
