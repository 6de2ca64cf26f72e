/*
 * Binds a favorite story-set row's holder to its seven views, among them the swipe menu container,
 * its delete button and the ConstraintLayout that serves as the tappable row content. Each view is
 * looked up by ID and cast, and an exception naming the field is thrown if one is missing or of
 * the wrong type. unbind nulls them all and may run only once.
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
import lemi.top.babybooks.widget.SwipeMenuLayout;

public class FavorSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FavorSetAdapter.ViewHolder target;

  @UiThread
  public FavorSetAdapter$ViewHolder_ViewBinding(FavorSetAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
    target.storyNum = Utils.findRequiredViewAsType(source, R.id.story_num, "field 'storyNum'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
    // R.id.menu_layout must be a SwipeMenuLayout in the row layout, or this cast lookup throws.
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", SwipeMenuLayout.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'buttonDelete'", Button.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.menu_normal, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorSetAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.setName = null;
    target.storyNum = null;
    target.download = null;
    target.menuLayout = null;
    target.buttonDelete = null;
    target.constraintLayout = null;
  }
}
