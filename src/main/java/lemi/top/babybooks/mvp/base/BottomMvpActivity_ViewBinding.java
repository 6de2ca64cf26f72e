/*
 * Binds the bottom player bar of BottomMvpActivity. It finds the time, play_bg, play_status,
 * play_list and play views in a source view and assigns the three field views to the target. It
 * routes clicks on time, play_list and play to onBottom. unbind clears those fields and the click
 * listeners and keeps no reference to the target. A second unbind throws.
 */
package lemi.top.babybooks.mvp.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class BottomMvpActivity_ViewBinding implements Unbinder {
  public BottomMvpActivity target;

  public View view7f090144;

  public View view7f0900dc;

  public View view7f0900d9;

  @UiThread
  public BottomMvpActivity_ViewBinding(BottomMvpActivity target) {
    // With no source given, the lookup covers the whole decor view, so views from both the bar and
    // the child layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomMvpActivity_ViewBinding(final BottomMvpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.time, "field 'textViewTime' and method 'onBottom'");
    target.textViewTime = Utils.castView(view, R.id.time, "field 'textViewTime'", TextView.class);
    view7f090144 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not
    // call onBottom twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottom(p0);
      }
    });
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.play_bg, "field 'imageViewBg'", ImageView.class);
    target.imageViewStatus = Utils.findRequiredViewAsType(source, R.id.play_status, "field 'imageViewStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_list, "method 'onBottom'");
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottom(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "method 'onBottom'");
    view7f0900d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottom(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMvpActivity target = this.target;
    // Clearing the target first means a second unbind is detected here and fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTime = null;
    target.imageViewBg = null;
    target.imageViewStatus = null;

    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
  }
}
