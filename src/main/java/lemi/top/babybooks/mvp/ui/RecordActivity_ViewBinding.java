/*
 * Binds a RecordActivity to its layout on top of the base bottom-activity binding. The superclass
 * constructor runs first, and then the list, the pull-to-refresh container and the no-data label
 * are looked up and stored on the activity. The back view gets a debounced listener that calls
 * onClick. unbind clears this class's references and detaches the listener before delegating to
 * the superclass unbind.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tiger.spring.widget.SpringView;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;

public class RecordActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  public RecordActivity target;

  public View backView;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Lookups default to the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    View view;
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
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw here, before the superclass unbind is
    // reached again.
    this.target = null;

    target.recyclerView = null;
    target.springView = null;
    target.noData = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
