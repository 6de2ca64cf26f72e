/*
 * Wires DownloadCenterActivity on top of the bindings of its BottomMvpActivity base, which the
 * constructor runs first through super. Each tab label and the delete icon is stored in an
 * activity field and also routed to onClick. The back view is routed to onClick only. unbind
 * clears this class's fields and listeners and then calls super.unbind, so the base bindings are
 * cleared last. A second unbind call throws before it reaches the base.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class DownloadCenterActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  /**
   * This class's own reference to the activity, separate from whatever the base keeps, so it can
   * detect a repeated unbind by itself.
   */
  public DownloadCenterActivity target;

  /**
   * Views kept so unbind can detach their listeners: the set tab, the story tab, the delete icon
   * and the back button, in that order.
   */
  public View view2131296374;

  public View view2131296375;

  public View view2131296346;

  public View view2131296295;

  @UiThread
  public DownloadCenterActivity_ViewBinding(DownloadCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadCenterActivity_ViewBinding(final DownloadCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both roles: the view is cast into the field and also gets the click
    // listener. castView throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.favor_set, "field 'favorSet' and method 'onClick'");
    target.favorSet = Utils.castView(view, R.id.favor_set, "field 'favorSet'", TextView.class);
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favor_story, "field 'favorStory' and method 'onClick'");
    target.favorStory = Utils.castView(view, R.id.favor_story, "field 'favorStory'", TextView.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "field 'imageViewDel' and method 'onClick'");
    target.imageViewDel = Utils.castView(view, R.id.del, "field 'imageViewDel'", ImageView.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is not stored in any activity field, so it is only looked up and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favorSet = null;
    target.favorStory = null;
    target.imageViewDel = null;

    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;

    // The base teardown runs after this class's own, the reverse of the constructor's order.
    super.unbind();
  }
}
