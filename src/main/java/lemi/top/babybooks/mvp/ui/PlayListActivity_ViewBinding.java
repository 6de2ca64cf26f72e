/*
 * Wires a PlayListActivity to its layout. The constructor looks up the required list view and
 * assigns it to the activity. It then attaches debounced click listeners to the play-record and
 * back views, and both listeners forward to the activity's onClick. Those two views are kept in
 * fields so that unbind can detach their listeners and drop every reference.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class PlayListActivity_ViewBinding implements Unbinder {
  public PlayListActivity target;

  public View playRecordView;

  public View backView;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    // With no root given, lookups run against the window's decor view, so the activity's content
    // view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListActivity_ViewBinding(final PlayListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_record, "method 'onClick'");
    playRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    PlayListActivity target = this.target;
    // Nulling target marks the binding as cleared, so unbind works once per binding and any later
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    playRecordView.setOnClickListener(null);
    playRecordView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
