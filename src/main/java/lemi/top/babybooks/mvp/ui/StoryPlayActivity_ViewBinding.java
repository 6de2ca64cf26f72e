/*
 * Wires a StoryPlayActivity to the views of its layout and to its single click handler, then
 * undoes that wiring in unbind. The constructor looks up each view by id under a root view. Where
 * the activity keeps a typed field, it casts the view and stores it there. Each of the thirteen
 * clickable views gets a listener that forwards to target.onPlay, so that method has to tell the
 * buttons apart by the view it receives. The binding keeps its own reference to each clickable
 * view so unbind can detach the listeners later.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class StoryPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it, so a null here marks a
   * binding that has already been unbound.
   */
  public StoryPlayActivity target;

  /**
   * Like the twelve view fields after it, this exists so unbind can remove the click listener
   * later. That includes views such as back that have no field on the activity.
   */
  public View playView;

  public View favorView;

  public View timeView;

  public View playModeView;

  public View downloadView;

  public View prevImgView;

  public View nextImgView;

  public View playModeIconView;

  public View backView;

  public View prevView;

  public View nextView;

  public View playListView;

  public View playListIconView;

  @UiThread
  public StoryPlayActivity_ViewBinding(StoryPlayActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryPlayActivity_ViewBinding(final StoryPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes this description when the id is
    // absent. A removed or renamed id therefore fails at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.play, "field 'imageViewPlay' and method 'onPlay'");
    // castView throws, naming the field, if the view found is not an ImageView.
    target.imageViewPlay = Utils.castView(view, R.id.play, "field 'imageViewPlay'", ImageView.class);
    playView = view;
    // A debounced listener drops any further debounced click, on this or another view, until the
    // main thread runs its re-enable post, so a quick double tap reaches onPlay once. The
    // anonymous class captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favor, "field 'imageViewFavor' and method 'onPlay'");
    target.imageViewFavor = Utils.castView(view, R.id.favor, "field 'imageViewFavor'", ImageView.class);
    favorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    // Views without a click handler are found and cast in one call and get no view field in the
    // binding.
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'textViewTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time, "field 'imageViewTime' and method 'onPlay'");
    target.imageViewTime = Utils.castView(view, R.id.time, "field 'imageViewTime'", ImageView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.story_name, "field 'textViewName'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'seekBar'", SeekBar.class);
    target.textViewProgress = Utils.findRequiredViewAsType(source, R.id.play_progress_tv, "field 'textViewProgress'", TextView.class);
    target.textViewAll = Utils.findRequiredViewAsType(source, R.id.play_progress_all, "field 'textViewAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_mode, "field 'textViewMode' and method 'onPlay'");
    target.textViewMode = Utils.castView(view, R.id.play_mode, "field 'textViewMode'", TextView.class);
    playModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'imageViewDownload' and method 'onPlay'");
    target.imageViewDownload = Utils.castView(view, R.id.download, "field 'imageViewDownload'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pre_img, "field 'imgPre' and method 'onPlay'");
    target.imgPre = Utils.castView(view, R.id.play_pre_img, "field 'imgPre'", ImageView.class);
    prevImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next_img, "field 'imgNext' and method 'onPlay'");
    target.imgNext = Utils.castView(view, R.id.play_next_img, "field 'imgNext'", ImageView.class);
    nextImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_mode_icon, "field 'imageViewMode' and method 'onPlay'");
    target.imageViewMode = Utils.castView(view, R.id.play_mode_icon, "field 'imageViewMode'", ImageView.class);
    playModeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // From here on, views are bound for clicks only. The activity has no field for back, play_pre,
    // play_next, play_list or play_list_icon, so only the binding keeps them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onPlay'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pre, "method 'onPlay'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next, "method 'onPlay'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_list, "method 'onPlay'");
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_list_icon, "method 'onPlay'");
    playListIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoryPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call fail at the check above.
    this.target = null;

    // Nulls all fourteen activity view fields so the activity stops pointing at views of the
    // torn-down layout.
    target.imageViewPlay = null;
    target.imageViewFavor = null;
    target.textViewTime = null;
    target.imageViewTime = null;
    target.textViewName = null;
    target.seekBar = null;
    target.textViewProgress = null;
    target.textViewAll = null;
    target.textViewMode = null;
    target.imageViewDownload = null;
    target.imgPre = null;
    target.imgNext = null;
    target.imageViewMode = null;
    target.viewPager = null;

    // Removing each listener drops its captured reference to the activity, and the view fields are
    // then nulled so the binding holds no views.
    playView.setOnClickListener(null);
    playView = null;
    favorView.setOnClickListener(null);
    favorView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    prevImgView.setOnClickListener(null);
    prevImgView = null;
    nextImgView.setOnClickListener(null);
    nextImgView = null;
    playModeIconView.setOnClickListener(null);
    playModeIconView = null;
    backView.setOnClickListener(null);
    backView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    playListIconView.setOnClickListener(null);
    playListIconView = null;
  }
}
