/*
 * Binds FavorActivity's two tab labels through ButterKnife and routes clicks on them and on the
 * back button to target.onClick, which tells them apart by view id. It binds on top of
 * BottomMvpActivity_ViewBinding, whose constructor runs first and whose unbind runs last.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class FavorActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  public FavorActivity target;

  public View view7f090076;

  public View view7f090077;

  public View view7f090027;

  @UiThread
  public FavorActivity_ViewBinding(FavorActivity target) {
    // Uses the window decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavorActivity_ViewBinding(final FavorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each label is looked up as a required view, cast to TextView and kept in a field, so unbind
    // can remove its listener later.
    view = Utils.findRequiredView(source, R.id.favor_set, "field 'favorSet' and method 'onClick'");
    target.favorSet = Utils.castView(view, R.id.favor_set, "field 'favorSet'", TextView.class);
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favor_story, "field 'favorStory' and method 'onClick'");
    target.favorStory = Utils.castView(view, R.id.favor_story, "field 'favorStory'", TextView.class);
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f090027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FavorActivity target = this.target;
    // Unbinding a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favorSet = null;
    target.favorStory = null;

    // Removing the listeners drops the anonymous classes holding target, so the views stop keeping
    // the activity reachable.
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f090027.setOnClickListener(null);
    view7f090027 = null;

    super.unbind();
  }
}
