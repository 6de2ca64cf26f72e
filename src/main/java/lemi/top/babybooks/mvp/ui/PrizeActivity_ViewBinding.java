/*
 * Binds a PrizeActivity to its layout. The score text and the list are looked up as required views
 * of the expected types and stored on the activity. The back and ok views get debounced click
 * listeners that both call the activity's onClick. Those two views are kept here so that unbind
 * can remove their listeners, and unbind also nulls the activity's fields and this binding's
 * target, so a second call throws.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class PrizeActivity_ViewBinding implements Unbinder {
  public PrizeActivity target;

  public View backView;

  public View okView;

  @UiThread
  public PrizeActivity_ViewBinding(PrizeActivity target) {
    // Lookups default to the window's decor view, so this must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizeActivity_ViewBinding(final PrizeActivity target, View source) {
    this.target = target;

    target.textViewScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'textViewScore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeActivity target = this.target;
    // Clearing target right after this check is what makes a repeated unbind fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewScore = null;
    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
