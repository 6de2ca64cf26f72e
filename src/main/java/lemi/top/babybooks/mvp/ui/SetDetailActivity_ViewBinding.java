/*
 * Connects SetDetailActivity's view fields and its onClick method to views in the inflated layout,
 * and disconnects them on unbind. The constructor looks up each required view by id and stores it
 * on the target. Five clickable views (play all, favour, download all, back, buy) get a
 * DebouncingOnClickListener that forwards to target.onClick and are kept in fields here so unbind
 * can detach them. unbind works once; a second call throws.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;
import lemi.top.babybooks.widget.SpringNestedScrollView;

public class SetDetailActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
  /**
   * Cleared first in unbind and used as the marker that bindings are still live.
   */
  public SetDetailActivity target;

  /**
   * Held only so unbind can remove each click listener; back and buy have no field on the
   * activity, so these are their sole references.
   */
  public View playAllView;
  public View favorSetView;
  public View downloadAllView;
  public View backView;
  public View buyView;

  @UiThread
  public SetDetailActivity_ViewBinding(SetDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDetailActivity_ViewBinding(final SetDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SpringNestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.frameLayoutTop = Utils.findRequiredViewAsType(source, R.id.top_fl, "field 'frameLayoutTop'", FrameLayout.class);
    target.imageViewCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'imageViewCover'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'textViewName'", TextView.class);
    View view;
    // play_all serves both as a field and as a click source, so it is looked up once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.play_all, "field 'textViewAll' and method 'onClick'");
    target.textViewAll = Utils.castView(view, R.id.play_all, "field 'textViewAll'", TextView.class);
    playAllView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favor_set, "field 'imageViewFavor' and method 'onClick'");
    target.imageViewFavor = Utils.castView(view, R.id.favor_set, "field 'imageViewFavor'", ImageView.class);
    favorSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_all, "field 'imageViewAll' and method 'onClick'");
    target.imageViewAll = Utils.castView(view, R.id.download_all, "field 'imageViewAll'", ImageView.class);
    downloadAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'textViewAuthor'", TextView.class);
    target.textViewPublisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'textViewPublisher'", TextView.class);
    target.textViewBrief = Utils.findRequiredViewAsType(source, R.id.brief, "field 'textViewBrief'", TextView.class);
    // back and buy bind only the click method, with no activity field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'onClick'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetDetailActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the torn-down layout.
    target.scrollView = null;
    target.recyclerView = null;
    target.frameLayoutTop = null;
    target.imageViewCover = null;
    target.textViewName = null;
    target.textViewAll = null;
    target.imageViewFavor = null;
    target.imageViewAll = null;
    target.textViewAuthor = null;
    target.textViewPublisher = null;
    target.textViewBrief = null;

    // Removing listeners stops each view from holding an anonymous listener that references the
    // activity.
    playAllView.setOnClickListener(null);
    playAllView = null;
    favorSetView.setOnClickListener(null);
    favorSetView = null;
    downloadAllView.setOnClickListener(null);
    downloadAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    buyView.setOnClickListener(null);
    buyView = null;

    // The base bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
