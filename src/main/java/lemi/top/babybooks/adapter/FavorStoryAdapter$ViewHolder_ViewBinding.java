/*
 * Looks up each child view of a favourite-story row by resource id, casts it to the expected
 * widget type and stores it in the matching field of the given holder; unbind later clears those
 * fields. The constructor fills every field or fails, and unbind can run only once per binding.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class FavorStoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  public FavorStoryAdapter.ViewHolder target;

  @UiThread
  public FavorStoryAdapter$ViewHolder_ViewBinding(FavorStoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the row layout lacks that id
    // or it has another widget type, so a layout change that drops or retypes one of these views
    // breaks holder creation.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.storyName = Utils.findRequiredViewAsType(source, R.id.story_name, "field 'storyName'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.story_duration, "field 'duration'", TextView.class);
    target.hearNum = Utils.findRequiredViewAsType(source, R.id.hear_num, "field 'hearNum'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'buttonDelete'", Button.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.menu_normal, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorStoryAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder.
    this.target = null;

    target.imageView = null;
    target.storyName = null;
    target.duration = null;
    target.hearNum = null;
    target.play = null;
    target.download = null;
    target.buttonDelete = null;
    target.constraintLayout = null;
  }
}
