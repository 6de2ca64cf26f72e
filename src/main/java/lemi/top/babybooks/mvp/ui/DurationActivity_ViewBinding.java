/*
 * Connects DurationActivity's views to its fields and click handler through ButterKnife. The
 * constructor looks up the recycler list, the score image and the duration text in the source
 * view, and routes clicks on the score image and the back button to target.onClick. unbind
 * reverses this before handing over to the parent binding, and it may run only once.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class DurationActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  public DurationActivity target;

  public View view7f090080;

  public View view7f090027;

  @UiThread
  public DurationActivity_ViewBinding(DurationActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DurationActivity_ViewBinding(final DurationActivity target, View source) {
    // The parent binding runs first, so views owned by BottomMvpActivity are bound before this
    // class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing, naming both the field and the method in its
    // message; castView then checks that the same view is an ImageView.
    view = Utils.findRequiredView(source, R.id.get_score, "field 'imageViewScore' and method 'onClick'");
    target.imageViewScore = Utils.castView(view, R.id.get_score, "field 'imageViewScore'", ImageView.class);
    view7f090080 = view;
    // Clicks pass through a debouncing listener before reaching onClick, which tells the two
    // buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.duration_score, "field 'textViewDuration'", TextView.class);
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
    DurationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageViewScore = null;
    target.textViewDuration = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    view7f090027.setOnClickListener(null);
    view7f090027 = null;

    // Parent bindings are cleared last, after this class has released its own.
    super.unbind();
  }
}
