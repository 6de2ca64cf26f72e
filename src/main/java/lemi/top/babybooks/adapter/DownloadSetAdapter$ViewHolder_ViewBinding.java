/*
 * Connects a download-set row's holder to its views. The constructor finds the cover image and the
 * title, story-count and download-count text views by ID in the row and stores them on the holder,
 * throwing if any is absent or of another type; unbind clears them.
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

public class DownloadSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DownloadSetAdapter.ViewHolder target;

  @UiThread
  public DownloadSetAdapter$ViewHolder_ViewBinding(DownloadSetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
    target.storyNum = Utils.findRequiredViewAsType(source, R.id.story_num, "field 'storyNum'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadSetAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder keeps no references to the row's views.
    target.imageView = null;
    target.setName = null;
    target.storyNum = null;
    target.download = null;
  }
}
