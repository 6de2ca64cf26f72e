/*
 * Binds StorySetActivity's list, refresh container, empty-state text and title, and sends back
 * clicks to onClick, after the base binding has run on the same target and root. unbind releases
 * this class's fields and listener, then hands over to the base unbind.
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

public class StorySetActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  public StorySetActivity target;

  public View backView;

  @UiThread
  public StorySetActivity_ViewBinding(StorySetActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorySetActivity_ViewBinding(final StorySetActivity target, View source) {
    super(target, source);

    // Kept here so unbind can clear this class's fields and detect a second call.
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'springView'", SpringView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StorySetActivity target = this.target;
    // target is null after the first unbind, so a repeat fails here before the base binding is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.springView = null;
    target.noData = null;
    target.textViewTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    // Runs last, after this subclass has released its own views and listener.
    super.unbind();
  }
}
